package app.mylibrary

import app.mylibrary.OpenBookHelper.Content as ContentResult
import books.Book

/**
 * Checks the book before its library item is made: a book the service did not return (null) or
 * without cid cannot be kept in My Library, so the open fails as unavailable.
 */
class ServiceFallbackMapper(
    val owner: OpenBookHelper,
) : (Any?) -> Unit {
    /** [value] is the Pair of the book and its content the chain carries. */
    override fun invoke(value: Any?) {
        @Suppress("UNCHECKED_CAST")
        val book = (value as Pair<Book?, ContentResult>).first
        if (book?.cid.isNullOrEmpty()) {
            throw OpenBookHelper.BookUnavailableException("The book has no catalog id")
        }
    }
}
