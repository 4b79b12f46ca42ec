/*
 * Passes only author sections holding at least one book.
 */
package app.books

import books.BooksListItem as BookSection

object NonEmptyAuthorFilter : (BookSection.Author) -> Boolean {
    override fun invoke(author: BookSection.Author) = author.books.isNotEmpty()
}
