/*
 * Action on a book item: it gets the navigator from the ServiceLocator and tells the reader the
 * book is unavailable.
 */
package app.mylibrary

import android.app.Activity
import app.di.ServiceLocator
import library.book.MyLibraryBookItem
import app.mylibrary.OpenBookHelper.ItemWithContent as BookAndContent

class MissingCatalogAction(
    val book: MyLibraryBookItem,
    activity: Activity,
) : (BookAndContent) -> Unit {

    /**
     * The data argument is unused. After notifyBookUnavailable this returns normally.
     */
    override fun invoke(data: BookAndContent) {
        val navigator = ServiceLocator.getInstance().cmService
        val libraryBook = book.book
        navigator.notifyBookUnavailable()
    }
}
