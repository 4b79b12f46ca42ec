/*
 * Passes only search result pages holding at least one book.
 */
package app.books

import books.BookSearchResult

object NonEmptyPageFilter : (BookSearchResult) -> Boolean {
    override fun invoke(page: BookSearchResult) = page.books().isNotEmpty()
}
