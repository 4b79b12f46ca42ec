/*
 * On a Unit trigger, starts OpenBookHelper.openBookState for the captured helper and book.
 */
package app.mylibrary

import books.Book

class OpenBookStateLambda(
    private val repository: OpenBookHelper,
    private val book: Book,
) : Function1<Unit, Any> {
    override fun invoke(it: Unit): Any {
        return OpenBookHelper.openBookState(repository, book)
    }
}
