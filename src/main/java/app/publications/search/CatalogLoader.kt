/*
 * Drives a single catalog load and keeps its result in state as a Resource. A load is started only
 * from Empty. It checks on the computation scheduler whether the service catalog is empty, then
 * fetches and filters it through CatalogEmptyCheck and CatalogFilterMapper. It delivers the
 * outcome on the Android main thread through CatalogStateUpdater or CatalogErrorHandler, which
 * write state and call the completion. A call made while Loading only sets refreshing, and the
 * updater replays load afterwards.
 */
package app.publications.search

import app.di.ServiceLocator
import com.evsanor.android.core.catalog.Publication
import app.ui2.Resource
import java.util.ArrayList

class CatalogLoader {
    /**
     * Set when load is called during Loading; CatalogStateUpdater clears it and calls load again.
     */
    var refreshing = false
    /**
     * Holds each load's observer, so disposing this set cancels pending loads.
     */
    val disposables = io.reactivex.disposables.CompositeDisposable()
    /**
     * Resolved through the nested SessionProvider on first access.
     */
    val session: Lazy<Any?> = lazy(SessionProvider.instance)
    var state: Resource<List<Publication>> = Resource.Empty(false)

    fun load(
        completion: Function1<Resource<List<Publication>>, Unit>
    ): Resource<List<Publication>> {
        // Any state other than Loading or Empty is returned unchanged, and nothing starts.
        when (state) {
            is Resource.Loading -> refreshing  = true
            is Resource.Empty -> {
                val service = ServiceLocator.getInstance().serviceManager.getCurrentService()
                // Without a current service, nothing starts and state stays Empty.
                if (service != null) {
                    // Kept so CatalogStateUpdater can restore it when the sentinel list comes
                    // back.
                    val previousState = this.state
                    this.state = Resource.toLoading<List<Publication>>(
                        current = previousState,
                        isRefreshing = false,
                    )

                    // An empty list used only as an identity sentinel for "catalog was empty".
                    val catalog = ArrayList<Publication>()
                    val single = io.reactivex.internal.operators.single.SingleFlatMap(
                        io.reactivex.internal.operators.single.SingleFromCallable(ServiceCatalogLoader(service)),
                        { isEmpty: Any? -> CatalogEmptyCheck(catalog, service, this).invoke(isEmpty as Boolean) as io.reactivex.SingleSource<List<Publication>> },
                    )
                        .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    val observer = io.reactivex.internal.observers.ConsumerSingleObserver<List<Publication>>(
                        CatalogStateUpdater(catalog, this, previousState, completion),
                        CatalogErrorHandler(this, completion),
                    )
                    single.subscribe(observer)
                    // Tracked only after subscribing, so a disposal of the set before this point
                    // would miss it.
                    disposables.add(observer)
                }
            }
            else -> {}
        }

        // When a load has just started, this is the Loading state, because results arrive later on
        // the main thread.
        return state
    }

    /**
     * Supplies ServiceLocator's session for the lazy session field through a shared instance.
     */
    class SessionProvider() : Function0<Any?> {
        override fun invoke(): Any {
            return ServiceLocator.getInstance().session
        }

        companion object {
            @JvmField
            val instance: SessionProvider = SessionProvider()
        }
    }
}
