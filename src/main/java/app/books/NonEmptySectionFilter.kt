/*
 * Passes only category sections holding at least one book.
 */
package app.books

import books.BooksListItem as BookSection

object NonEmptySectionFilter : (BookSection.Category) -> Boolean {
    override fun invoke(section: BookSection.Category) = section.books.isNotEmpty()
}
