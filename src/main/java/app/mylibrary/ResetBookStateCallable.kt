/*
 * Resets a book's library item when one exists. It suspends the item, deletes its root directory,
 * validates caches and clears the status flags to zero, then saves the state and the item. If no
 * item is found, nothing happens.
 */
package app.mylibrary

import books.Book
import app.db2.MyLibraryItemDbAdapter
import java.util.concurrent.Callable

class ResetBookStateCallable(
    val owner: OpenBookHelper,
    val book: Book,
) : Callable<Unit> {

    override fun call() {
        owner.findLibraryItem(book)?.apply {
            suspend()
            deleteRootDir()
            validateCaches()
            statusFlags.set(0)
            MyLibraryItemDbAdapter.updateState(statusFlags.get(), rowId)
            MyLibraryItemDbAdapter.updateItem(this)
        }
    }
}
