package app.publications.search

import app.di.ServiceLocator
import com.evsanor.pressreader.android.core.Service
import com.evsanor.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.Publication
import dj.CatalogInvalidateEvent
import dj.CatalogInvalidatedEvent
import dj.LoginRequestEvent
import dj.NewspapersInvalidateEvent
import dj.NewspapersInvalidatedEvent
import dj.SubscriptionChangedEvent
import ir.EventBus
import app.mirovik.MirovikController
import app.ui2.Resource

/**
 * Caches the publication list per filter and drops entries when subscriptions, sign-in or
 * invalidation events change what is valid.
 */
class NewspaperCatalogCache(private val mirovikController: MirovikController) {

    private val disposables = jv.a_2()

    private val appConfiguration by lazy { ServiceLocator.getInstance().getAppConfiguration() }

    /**
     * One resource per filter. A Loading entry blocks duplicate requests for that filter.
     */
    private val catalogs = HashMap<NewspaperFilter, Resource<List<Publication>>>()

    // Filters whose load was requested again while still loading
    private val reloadRequested = HashMap<NewspaperFilter, Boolean>()

    // <editor-fold desc="InitializationBlock">
    init {
        val bus = EventBus.INSTANCE

        // Subscriptions change
        disposables.c(
            bus.listen(SubscriptionChangedEvent::class.java)
                .i(iv.a_2.a())
                .j(FunctionConsumer(0) { removeUnsupportedFilters() })
        )

        // Sign in
        disposables.c(
            bus.listen(LoginRequestEvent::class.java)
                .i(iv.a_2.a())
                .j { removeUnsupportedFilters() }
        )

        // Matching entries are removed before the invalidated event is published. A listener that
        // reloads then finds no entry and starts a fresh load.
        disposables.c(
            bus.listen(NewspapersInvalidateEvent::class.java)
                .i(iv.a_2.a())
                .j {
                    removeFilters(NewspapersFilterPredicate)
                    EventBus.INSTANCE.publish(NewspapersInvalidatedEvent())
                }
        )

        disposables.c(
            bus.listen(CatalogInvalidateEvent::class.java)
                .i(iv.a_2.a())
                .j {
                    removeFilters(CatalogFilterPredicate)
                    EventBus.INSTANCE.publish(CatalogInvalidatedEvent())
                }
        )
    }
    // </editor-fold>

    // <editor-fold desc="Functions">
    fun clear() {
        reloadRequested.clear()
        catalogs.clear()
        disposables.d()
    }

    /**
     * Returns the current resource. Loading marks a reload. Null or Empty starts a load when the
     * filter has a carousel service. Success and Error are returned without a request.
     */
    fun load(
        filter: NewspaperFilter,
        loadCompletion: (Resource<List<Publication>>) -> Unit
    ): Resource<List<Publication>>? {
        var resource: Resource<List<Publication>>? = catalogs[filter]
        if (resource is Resource.Loading<*>) {
            reloadRequested[filter] = true
        } else if (resource == null || resource is Resource.Empty<*>) {
            val previous: Resource<List<Publication>> = catalogs[filter] ?: Resource.Empty(false)

            // An empty carousel starts nothing; the caller then gets back the cached null or
            // Empty.
            val service: Service? = if (filter.carousel.isNotEmpty()) filter.carousel[0] else null

            if (service != null) {
                // Loading is stored before the request starts, so a repeated call for this filter
                // only sets the reload flag.
                catalogs[filter] = previous.toLoading()

                val newspapers = ArrayList<Publication>()

                val mapper = NewspapersMapper(newspapers, this, filter)
                val single = uv.m_2(uv.p_2(ServiceCallable(service))) { mapper.invoke(it) }
                    .q(dw.a_2.b)
                    .j(iv.a_2.a())
                val onSuccess = NewspapersLoadedHandler(this, filter, newspapers, previous, loadCompletion)
                val onError = NewspapersErrorHandler(previous, this, filter, loadCompletion)
                val observer = ov.g_2({ onSuccess.invoke(it) }, { onError.invoke(it) })
                single.a(observer)
                disposables.c(observer)
            }

            // Re-read so the caller gets the Loading state just stored.
            resource = catalogs[filter]
        }

        return resource
    }

    private fun removeUnsupportedFilters() {
        val activeServices = ServiceLocator.getInstance().getServiceManager().getActiveServices()

        // Entries are removed through the iterator; removing them from the map during this loop
        // would throw ConcurrentModificationException.
        val iterator = catalogs.entries.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            // An entry survives only if iw.b0_2.G of its carousel is among the active services.
            if (!activeServices.contains(iw.b0_2.G(entry.key.carousel))) {
                iterator.remove()
            }

            // The reload flag is dropped for every cached filter, whether or not the entry was
            // kept.
            reloadRequested.remove(entry.key)
        }
    }

    private fun removeFilters(predicate: (NewspaperFilter) -> Boolean) {
        val keys: Set<NewspaperFilter> = catalogs.keys
        // Matching keys are collected first because removing from catalogs while iterating its key
        // view would fail.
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
