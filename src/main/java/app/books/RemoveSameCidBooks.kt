/*
 * Drops the given book from a search result only when the result holds exactly one book. For
 * example, a single-book result with that same cid becomes empty, while results with two or more
 * books pass through unchanged.
 */
package app.books

import books.Book
import books.BookSearchResult

internal class RemoveSameCidBooks(private val book: Book) : (Any) -> Any {

    override fun invoke(value: Any): Any {
        var result = value as BookSearchResult

        if (result.books.size == 1) {
            result = result.copy(
                books = result.books.filter { it.cid != book.cid }
            )
        }

        return result
    }
}
