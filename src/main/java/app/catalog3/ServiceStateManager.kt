/*
 * Keeps one replaying stream of subscription state per service and drives it from event-bus events
 * and catalog fetches, with every handler run on the Android main thread. `subjectFor` creates
 * streams lazily, `refreshService` pushes `Loading` and then a success or error from `CatalogApi`
 * into them, and `pruneDisconnectedServices` drops streams whose service is no longer connected.
 * Login requests prune and then refresh, while disconnects reset the stream to `Empty` and then
 * refresh. Loaded events only update streams that already exist. The map and the subscriptions are
 * touched only from main-thread callbacks and from callers of the public methods.
 */
package app.catalog3

import android.content.Context
import app.catalog.CatalogApi
import app.ui2.Resource
import app.ui2.SubscriptionState
import app.ui2.isTerminal
import com.evsanor.android.core.Service
import com.evsanor.android.core.ServiceManager
import app.events.LoginRequestEvent
import app.events.ServiceDisconnectedEvent
import app.events.ServiceLoadedEvent
import app.events.SubscriptionChangedEvent
import io.reactivex.subjects.BehaviorSubject
import bus.EventBus
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class ServiceStateManager(
    val context: Context,
    private val serviceManager: ServiceManager,
) {

    /**
     * Holds the four event-bus subscriptions made in `init` and each fetch subscription started by
     * `refreshService`.
     */
    private val disposables = CompositeDisposable()

    /**
     * Entries are added only by `subjectFor` and removed only by `pruneDisconnectedServices`; a
     * `BehaviorSubject` replays its latest value to each new subscriber, so late observers still
     * see the current state.
     */
    internal val serviceSubjects = HashMap<Service, BehaviorSubject<Resource<SubscriptionState>>>()

    init {
        EventBus.ofType(LoginRequestEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // Pruning runs before the refresh, so if `it.service` itself is not connected, its
                // old subject is dropped here and `refreshService` builds a fresh one starting at
                // `Empty(false)`.
                pruneDisconnectedServices()
                refreshService(it.service)
            }.also { disposables.add(it) }

        EventBus.ofType(SubscriptionChangedEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // A subscription change only prunes; it neither refreshes nor publishes anything.
                pruneDisconnectedServices()
            }.also { disposables.add(it) }

        EventBus.ofType(ServiceLoadedEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // Only services that already have a subject are updated
                serviceSubjects[it.service]?.onNext(
                    Resource.Success(it.state, false)
                )
            }.also { disposables.add(it) }

        EventBus.ofType(ServiceDisconnectedEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // Uses `subjectFor` rather than a map lookup, so a disconnect for a service with
                // no subject still creates one before pushing `Empty` and refreshing.
                subjectFor(it.service).onNext(
                    Resource.Empty()
                )
                refreshService(it.service)
            }.also { disposables.add(it) }
    }

    // Drops subjects of services that are no longer connected
    private fun pruneDisconnectedServices() {
        val availableServices = serviceManager.getConnectedServices()
        // Removal goes through the iterator because removing from the map while looping over its
        // entries with a for loop would throw `ConcurrentModificationException`.
        val iterator = serviceSubjects.entries.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            val service = entry.key
            // Each stored service is checked once against the connected list, so the cost is the
            // map size times the cost of `contains` on that collection.
            if (!availableServices.contains(service)) {
                iterator.remove()
            }
        }
    }

    /**
     * Always returns the subject, but starts a request only when its current value reports
     * `isTerminal()`. A null value gives false through `?.`, so a call made while the value is not
     * terminal just hands back the existing stream.
     */
    fun refreshService(service: Service): BehaviorSubject<Resource<SubscriptionState>> {
        val subject = subjectFor(service)
        if (subject.value?.isTerminal() == true) {
            // `Loading` is published before the request so observers see it first.
            subject.onNext(Resource.Loading())
            CatalogApi.fetchSubscriptionState(service)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        // The result goes to the subject captured at call time, so a subject
                        // pruned from the map mid-request still receives it while the map's newer
                        // subject, if any, does not.
                        subject.onNext(Resource.Success(it, false))
                    },
                    { error: Throwable ->
                        subject.onNext(Resource.Error(error.message ?: "Error", false))
                    }
                ).also { disposables.add(it) }
        }
        return subject
    }

    /**
     * Get-or-create: an unknown service gets a new subject seeded with `Empty(false)`, which is
     * stored before being returned so later calls share it.
     */
    fun subjectFor(service: Service): BehaviorSubject<Resource<SubscriptionState>> {
        return serviceSubjects[service] ?: run {
            BehaviorSubject.createDefault<Resource<SubscriptionState>>(Resource.Empty(false)).also {
                serviceSubjects[service] = it
            }
        }
    }
}
