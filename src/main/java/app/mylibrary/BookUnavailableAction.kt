package app.mylibrary

import android.app.Activity
import app.di.ServiceLocator
import app.mylibrary.OpenBookHelper.ItemWithContent as BookAndContent

class BookUnavailableAction(
    val data: BookAndContent,
    activity: Activity,
) : () -> Unit {

    /**
     * After notifyBookUnavailable, which tells the reader the book cannot be opened, this returns
     * normally.
     */
    override fun invoke() {
        val navigator = ServiceLocator.getInstance().cmService
        val libraryBook = data.book.book
        navigator.notifyBookUnavailable()
    }
}
