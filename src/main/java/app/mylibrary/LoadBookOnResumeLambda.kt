/*
 * Ignores its Unit input, opens the captured library item through the helper, and maps the result
 * with the captured book content.
 */
package app.mylibrary

import books.BookContent
import library.book.MyLibraryBookItem

class LoadBookOnResumeLambda(
    private val repository: OpenBookHelper,
    private val book: MyLibraryBookItem,
    private val bookContent: BookContent,
) : Function1<Unit, Any> {
    override fun invoke(it: Unit): Any {
        return repository.openItem(book).map(WithBookContentLambda(bookContent))
    }
}
