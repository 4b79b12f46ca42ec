/*
 * Callable that loads Main's library catalog behind a static flag, mapping each fetched unreported
 * service into the catalog and subscribing to the combined completion.
 */
package app.main

import app.di.ServiceLocator
import app.dradavo.CatalogCallback
import app.dradavo.MyLibraryCatalog
import app.dradavo.ServiceMapper
import com.evsanor.android.oem.Main
import io.reactivex.Observable
import io.reactivex.internal.observers.CallbackCompletableObserver
import java.util.concurrent.Callable

class LibraryCatalogLoader(
    private val main: Main,
) : Callable<kotlin.Unit> {
    override fun call() {
        val catalog = main.myLibraryCatalog
        if (!MyLibraryCatalog.sInitialized) {
            // Set before fetching, so another call during this run does nothing.
            MyLibraryCatalog.sInitialized = true
            val list = ServiceLocator.getInstance().getServiceManager().fetchUnreported(true)
            // Cleared on an empty list, so a later call tries again.
            if (list.isEmpty()) MyLibraryCatalog.sInitialized = false
            else Observable.fromIterable(list)
                .flatMapCompletable(ServiceMapper(catalog))
                .subscribe(CallbackCompletableObserver(com.facebook.h_2(), CatalogCallback()))
        }
    }
}
