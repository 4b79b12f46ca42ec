/*
 * Once content availability is known, opens the book through the helper, passing the activity,
 * router fragment, a MissingCatalogAction for this item, and the disposable container.
 */
package app.mylibrary

import android.app.Activity
import com.evsanor.android.core.RouterFragment
import io.reactivex.disposables.CompositeDisposable as a_2
import books.ContentAvailability
import library.book.MyLibraryBookItem

class ShowReaderLambda(
    private val book: MyLibraryBookItem,
    private val repository: OpenBookHelper,
    private val activity: Activity,
    private val routerFragment: RouterFragment,
    private val callback: a_2,
) : Function1<ContentAvailability, Any> {
    override fun invoke(it: ContentAvailability): Any {
        val restrictedMode = it is ContentAvailability.Restricted
        // Restricted content never allows renewal; otherwise renewal follows book.isAvailable.
        val canRenew = if (restrictedMode) false else book.isAvailable
        repository.openBook(book.book, canRenew, activity, routerFragment, MissingCatalogAction(book, activity), callback)
        // The value returned is Unit; the work happens as a side effect of openBook.
        return Unit
    }
}
