/*
 * On any error, returns retryOpen for the held item; the throwable itself is not examined.
 */
package app.mylibrary

import library.book.MyLibraryBookItem

class RetryOpenBookMapper(
    val book: MyLibraryBookItem,
    val owner: OpenBookHelper,
) : (Throwable) -> Any? {

    override fun invoke(it: Throwable): Any? {
        val openBook = owner.retryOpen(book)
        return openBook
    }
}
