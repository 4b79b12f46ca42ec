/*
 * Caches publication lists for each NewspaperFilter and runs at most one load per filter at a
 * time. load returns the cached Resource, records a repeat request while a load runs, and for a
 * missing or Empty entry stores Loading and starts the catalog check and fetch for the filter's
 * first carousel service. Results reach SearchResultCacher or NewspapersErrorHandler on the main
 * thread. Bus listeners registered at construction drop entries on subscription changes, sign-in,
 * and newspaper or catalog invalidation. The listeners and load callbacks run on the main thread,
 * and the maps are plain HashMaps with no locking.
 */
package app.publications.search

import app.di.ServiceLocator
import com.evsanor.android.core.Service
import com.evsanor.android.core.catalog.NewspaperFilter
import com.evsanor.android.core.catalog.Publication
import app.events.CatalogInvalidateEvent
import app.events.CatalogInvalidatedEvent
import app.events.LoginRequestEvent
import app.events.NewspapersInvalidateEvent
import app.events.NewspapersInvalidatedEvent
import app.events.SubscriptionChangedEvent
import bus.EventBus
import app.mirovik.MirovikController
import app.ui2.Resource

class NewspaperCatalogCache(private val mirovikController: MirovikController?) {

    /**
     * Holds both the bus subscriptions and the running loads, so clear() disposes all of them
     * together.
     */
    private val disposables = io.reactivex.disposables.CompositeDisposable()

    private val appConfiguration by lazy { ServiceLocator.getInstance().getAppConfiguration() }

    /** The local store the loads read the publications from. */
    internal val lazyProvider = lazy { ServiceLocator.getInstance().localStore }

    /** The app's settings: where the user is (miroVik), whose local publications come first. */
    internal val settings by lazy { ServiceLocator.getInstance().settings }

    /**
     * The value for each filter decides what load does: absent or Empty lets a load start, Loading
     * means one is running, and any other value is returned as it is.
     */
    internal val catalogs = HashMap<NewspaperFilter, Resource<List<Publication>>>()

    // Filters whose load was requested again while still loading
    internal val reloadRequested = HashMap<NewspaperFilter, Boolean>()

    // <editor-fold desc="InitializationBlock">
    init {
        // Every listener observes on the main thread, so it edits the maps on the same thread as
        // the load callbacks.
        val bus = EventBus.INSTANCE

        // Subscriptions change
        disposables.add(
            bus.listen(SubscriptionChangedEvent::class.java)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(FunctionConsumer(0) { removeUnsupportedFilters() })
        )

        // Sign in
        disposables.add(
            bus.listen(LoginRequestEvent::class.java)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe { removeUnsupportedFilters() }
        )

        // The invalidated event is published only after removal, so a load started in reaction to
        // it finds those filters absent and fetches afresh.
        disposables.add(
            bus.listen(NewspapersInvalidateEvent::class.java)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe {
                    removeFilters(NewspapersFilterPredicate)
                    EventBus.INSTANCE.publish(NewspapersInvalidatedEvent())
                }
        )

        // Same order as for newspapers: matching entries go first, then CatalogInvalidatedEvent is
        // published.
        disposables.add(
            bus.listen(CatalogInvalidateEvent::class.java)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe {
                    removeFilters(CatalogFilterPredicate)
                    EventBus.INSTANCE.publish(CatalogInvalidatedEvent())
                }
        )
    }
    // </editor-fold>

    // <editor-fold desc="Functions">
    fun clear() {
        // Disposing the composite also ends the bus subscriptions and cancels loads in flight, so
        // after clear() the cache no longer reacts to events.
        reloadRequested.clear()
        catalogs.clear()
        disposables.clear()
    }

    /**
     * Returns the current Resource for filter, or null. For example, a filter with an empty
     * carousel and no entry starts nothing and gets null.
     */
    fun load(
        filter: NewspaperFilter,
        loadCompletion: (Resource<List<Publication>>) -> Unit
    ): Resource<List<Publication>>? {
        var resource: Resource<List<Publication>>? = catalogs[filter]
        // A repeat call during a load only sets the flag. Its loadCompletion is not registered, so
        // only the first caller's completion runs.
        if (resource is Resource.Loading<*>) {
            reloadRequested[filter] = true
        } else if (resource == null || resource is Resource.Empty<*>) {
            // A missing entry becomes a fresh Empty, so toLoading always has a base value.
            val previous: Resource<List<Publication>> = catalogs[filter] ?: Resource.Empty(false)

            // Only the first carousel service is loaded. An empty carousel leaves the entry
            // untouched.
            val service: Service? = if (filter.carousel.isNotEmpty()) filter.carousel[0] else null

            if (service != null) {
                // Stored before subscribing, so a load call made meanwhile sees Loading and does
                // not start a second request.
                catalogs[filter] = previous.toLoading()

                // The same list is shared by the mapper and the success handler.
                val newspapers = ArrayList<Publication>()

                val mapper = CachedOrFetchedListLambda(newspapers, this, filter)
                // ServiceCallable reports whether the service's catalog is empty, and the mapper
                // turns that Boolean into the Single that yields the list. This runs on the
                // computation scheduler and is observed on the main thread.
                val single = io.reactivex.internal.operators.single.SingleFlatMap(io.reactivex.internal.operators.single.SingleFromCallable(ServiceCallable(service))) { mapper.invoke(it as Boolean) }
                    .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                // Both handlers receive previous, the value from before Loading, and the same
                // loadCompletion.
                val onSuccess = SearchResultCacher(this, filter, newspapers, previous, loadCompletion)
                val onError = NewspapersErrorHandler(previous, this, filter, loadCompletion)
                val observer = io.reactivex.internal.observers.ConsumerSingleObserver<List<Publication>>({ onSuccess.invoke(it) }, { onError.invoke(it) })
                single.subscribe(observer)
                // Added so that clear() can cancel this load.
                disposables.add(observer)
            }

            // Re-read instead of returning previous: the entry is now Loading if a load started,
            // or unchanged, possibly null, if no service was found.
            resource = catalogs[filter]
        }

        // Success and Error entries are returned from the cache and never start a load here until
        // a listener removes them.
        return resource
    }

    /** [load] as the channels list and the catalog filters ask it: nothing held or started is Empty. */
    fun getCatalog(
        filter: NewspaperFilter,
        loadCompletion: (Resource<List<Publication>>) -> Unit
    ): Resource<List<Publication>> = load(filter, loadCompletion) ?: Resource.Empty(false)

    /**
     * Drops every cached filter whose carousel head is no longer an active service.
     */
    private fun removeUnsupportedFilters() {
        val activeServices = ServiceLocator.getInstance().getServiceManager().getActiveServices()

        val iterator = catalogs.entries.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            // An entry survives only if its carousel's first element is among the active services.
            if (!activeServices.contains(entry.key.carousel.first())) {
                iterator.remove()
            }

            // The reload flag is cleared for every visited filter, kept or removed, so a pending
            // repeat request is forgotten even when the entry stays.
            reloadRequested.remove(entry.key)
        }
    }

    /**
     * Matches are collected first and removed afterwards, because removing from catalogs while
     * iterating its live key set would throw ConcurrentModificationException.
     */
    private fun removeFilters(predicate: (NewspaperFilter) -> Boolean) {
        val keys: Set<NewspaperFilter> = catalogs.keys
        val matching = ArrayList<NewspaperFilter>()
        for (key in keys) {
            if (predicate(key)) {
                matching.add(key)
            }
        }

        for (filter in matching) {
            catalogs.remove(filter)
            reloadRequested.remove(filter)
        }
    }
    // </editor-fold>
}
