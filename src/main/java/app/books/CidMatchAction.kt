/*
 * Reloads the held book only when an incoming BookEvent has the same cid as that book.
 */
package app.books

import books.Book
import app.events.BookEvent

internal class CidMatchAction(
    private val viewModel: BookDetailsViewModel,
    private val book: Book
) : (Any) -> Unit {

    override fun invoke(value: Any) {
        val cid = (value as BookEvent)
            .book
            .cid
        // Two null cids compare equal here, and loadBook then receives an empty string.
        if (cid == book.cid) {
            viewModel.loadBook(book.cid.orEmpty())
        }
    }
}
