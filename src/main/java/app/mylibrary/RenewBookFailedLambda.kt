/*
 * Handles a failed renewal: it marks the item as updating, saves it through the database adapter,
 * posts a library-changed event, and returns a failed Single.
 */
package app.mylibrary

import com.evsanor.android.core.catalog.books.data.exception.RenewBookFailedException
import io.reactivex.Single
import bus.EventBus
import app.dradavo.MyLibraryCatalog
import library.book.MyLibraryBookItem
import app.db2.MyLibraryItemDbAdapter

class RenewBookFailedLambda(private val book: MyLibraryBookItem) : Function1<Throwable, Any> {
    override fun invoke(it: Throwable): Any {
        book.isUpdating = true
        MyLibraryItemDbAdapter.updateItem(book)
        EventBus.instance.post(MyLibraryCatalog.LibraryChangedEvent())
        // The incoming throwable is dropped, so subscribers see only RenewBookFailedException.
        return Single.error<Any>(RenewBookFailedException())
    }
}
