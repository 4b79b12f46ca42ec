/*
 * Tracks which catalog services can be reached and publishes that list to RxJava subscribers.
 * Checks run as ReachabilityRefreshTask jobs on its executor, triggered at creation, on network
 * changes while someone listens, on login requests and on subscription changes. reachableServices
 * is shared with those tasks and locked on itself at every access, while the timestamps and the
 * reachable flag are written by the tasks. Query methods filter that list against the
 * ServiceManager's current services.
 */
package app.ui2

import bus.EventBus
import app.catalog.SyncService
import app.di.ServiceLocator
import app.events.LoginRequestEvent
import app.events.SubscriptionChangedEvent
import com.evsanor.android.core.Service
import com.evsanor.android.core.ServiceManager
import java.util.HashMap
import java.util.LinkedList
import kotlin.math.abs

class ServiceReachability(val reachabilityService: SyncService, val serviceManager: ServiceManager) {

    val executor = ThreadPoolHelper("ServiceReachability", 1, 1)
    /**
     * lastCheckTime is the time of the last overall ping; lastFetchTime is the time of the last
     * refresh run, where 0 means none has run yet.
     */
    var lastCheckTime: Long = 0
    val servicesSubject: io.reactivex.subjects.BehaviorSubject<List<Service>> = ServiceSubjects.create("create(...)")
    val reachableServices = ArrayList<Service>()
    var reachable: Boolean = false
    var lastFetchTime: Long = 0

    fun interface ReachabilityListener : io.reactivex.functions.Consumer<List<Service>>

    init {
        NetworkUtils.subscribeOn {
            // only re-check while someone listens for the reachable services
            if (servicesSubject.hasObservers()) {
                scheduleCheck()
            }
        }

        EventBus.toObservable(LoginRequestEvent::class.java)
            .observeOn(io.reactivex.schedulers.Schedulers.computation())
            .subscribe {
                // On a login request the service is added and published at once, before the full
                // check runs.
                it.service?.also { service ->
                    val isNewService = synchronized(reachableServices) {
                        reachableServices.contains(service).not().also { add ->
                            if (add) {
                                reachableServices.add(service)
                            }
                        }
                    }
                    if (isNewService) {
                        publishServices()
                    }
                }


                scheduleCheck()
            }

        EventBus.toObservable(SubscriptionChangedEvent::class.java).filter(SubscriptionChangedEvent::isNotify)
            .observeOn(io.reactivex.schedulers.Schedulers.computation())
            .subscribe {
                it.service?.also { service ->
                    if (synchronized(reachableServices) { reachableServices.remove(service) }) {
                        publishServices()
                    }
                    scheduleCheck()
                }
            }

        scheduleCheck()
    }

    fun refreshIfStale() {
        val millis = abs(System.currentTimeMillis() - lastFetchTime)
        // 300000 ms is 5 min, the same span as CACHE_AGE.
        if (millis > 300000 /*5 min*/) {
            scheduleCheck()
        }
    }

    /**
     * Returns a copy that holds only services still known to serviceManager; both loops walk
     * backwards, so removeAt never shifts an index not yet visited. With forcePaidReachable and a
     * paywall service present, the others are dropped: for example, [paywall A, plain B] becomes
     * [A].
     */
    fun getServices(forcePaidReachable: Boolean): ArrayList<Service> {
        return synchronized(reachableServices) { ArrayList<Service>(reachableServices) }.also { services ->
            var paywallAdded = false
            var reachableRemoved = false
            val serviceManagerServices = serviceManager.allServices
            services.indices.reversed().forEach { i ->
                val service: Service = services[i]!!
                if (serviceManagerServices.contains(service)) {
                    paywallAdded = paywallAdded || service.isPaywallCatalog
                } else {
                    services.removeAt(i)
                    reachableRemoved = true
                }
            }
            if (reachableRemoved) {
                refreshIfStale() // services have changed, check again if the last check is stale
            }

            // keep only the paywall services when one of them is reachable
            if (forcePaidReachable && paywallAdded && services.isNotEmpty()) {
                services.indices.reversed().forEach { i ->
                    val service: Service = services[i]!!
                    if (!service.isPaywallCatalog) {
                        services.removeAt(i)
                    }
                }
            }
        }
    }

    /**
     * It picks the first paywall service if a plain paywall one is reachable. Otherwise it picks
     * the current service if listed, else the default if listed, else the first listed; with an
     * empty list it falls back to current, or to the default when current is null.
     */
    fun getPreferredService(): Service? {
        val menuServices = getServices(true)
        if (hasReachableService()) {
            menuServices.forEach { service ->
                if (service.isPaywallCatalog) {
                    return service
                }
            }
        }
        val current = serviceManager.currentService
        val defaultService = serviceManager.defaultService
        return when {
            menuServices.isNotEmpty() -> when {
                menuServices.contains(current) -> current
                else -> if (menuServices.contains(defaultService)) defaultService else menuServices[0]
            }
            current == null -> defaultService
            else -> current
        }
    }

    /** Whether a mirovik (sponsored hotspot) service is among the reachable ones: the device is in a hotspot. */
    fun isInMirovik(): Boolean = getServices(false).any { it.isMirovik }

    /**
     * True if any known service is a paywall catalog without custom auth and is in the reachable
     * list.
     */
    fun hasReachableService(): Boolean {
        return serviceManager.allServices.any {
            it.isPaywallCatalog && !it.isCustomAuth && isReachable(it)
        }
    }

    fun needsFallback(): Boolean {
        return NetworkUtils.isInternetConnected() && getServices(false).isNotEmpty() && !hasReachableService() &&
            serviceManager.currentService != null && serviceManager.currentService?.requiresLogin == true
    }

    /**
     * Returns false for an empty list, and for a null or unlisted service.
     */
    fun isReachable(service: Service?): Boolean {
        return synchronized(reachableServices) {
            reachableServices.isNotEmpty() && reachableServices.contains(service)
        }
    }

    /**
     * The first subscriber triggers a refresh if the last fetch is stale; the BehaviorSubject
     * gives it the latest list on the main thread.
     */
    fun subscribe(listener: ReachabilityListener): io.reactivex.internal.observers.LambdaObserver<List<Service>> {
        return synchronized(servicesSubject) {
            if (!servicesSubject.hasObservers()) {
                refreshIfStale()
            }
            servicesSubject.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(listener) as io.reactivex.internal.observers.LambdaObserver<List<Service>>
        }
    }

    /**
     * Emits a copy, so subscribers never share the locked list; emission errors are logged.
     */
    fun publishServices() = servicesSubject.runCatching { onNext(synchronized(reachableServices) { ArrayList<Service>(reachableServices) }) }.onFailure { timber.log.Timber.e(it) }

    /**
     * With no connection it returns false. Otherwise the first listed service decides, giving true
     * if it is not a paywall; with none listed it uses the current service's reachability if any
     * services exist, else the last ping result.
     */
    fun isOffline(): Boolean {
        if (NetworkUtils.isInternetConnected().not()) {
            return false
        }
        getServices(false).forEach { service ->
            return !service.isPaywallCatalog
        }
        serviceManager.allServices.takeIf(List<*>::isNotEmpty)?.let {
            return isReachable(serviceManager.currentService)
        }
        return reachable
    }

    fun orderWithPreferred(preferredService: Service?, list: ArrayList<Service>) {
        val menuServices = getServices(false)
        // The preferred service is added if missing and, after sorting, moved to the front only
        // when it is among the reachable services.
        preferredService?.takeIf { !list.contains(it) }?.also(list::add)
        list.sortWith(ReachableFirstComparator(menuServices))
        preferredService?.takeIf { menuServices.contains(it) }?.run {
            list.remove(this)
            list.add(0, this)
        }
    }

    /**
     * One ping per group, with a 3 s timeout, decides for the whole group. When reachabilityOnly
     * is false, a failed group is still kept if its first service's lastUpdateTime is within
     * CACHE_AGE; for example, 2 min ago is kept and 6 min ago is dropped.
     */
    fun addReachable(reachable: ArrayList<Service>, groups: HashMap<String, MutableList<Service>>, reachabilityOnly: Boolean) {
        for (services in groups.values) {
            val service = services[0]
            val pingSucceeded = reachabilityService.ping(OVERRIDE_CACHED_TIMEOUT, service)
            if (reachabilityOnly) {
                if (pingSucceeded) {
                    reachable.addAll(services)
                }
            } else {
                val pingFailedTooLong = Math.abs(service.lastUpdateTime - System.currentTimeMillis()) > CACHE_AGE && pingSucceeded.not()
                if (!pingFailedTooLong) {
                    reachable.addAll(services)
                }
            }
        }
    }

    private fun scheduleCheck() {
        // checks run only once the service locator is available
        if (ServiceLocator.getInstance() != null) {
            executor.execute(ReachabilityRefreshTask(this, false))
        }
    }

    companion object {
        /**
         * The overall ping uses 10 s; each per-group ping uses 3 s.
         */
        const val CACHED_TIMEOUT = 10 * 1000
        private const val OVERRIDE_CACHED_TIMEOUT = 3 * 1000

        const val CACHE_AGE = (5 * 60 * 1000).toLong() // 5 min

        /**
         * Services that do not require login are dropped; services with the same key share one
         * list, and so one ping.
         */
        fun addToGroup(groups: HashMap<String, MutableList<Service>>, key: String, service: Service) {
            if (service.requiresLogin) {
                if (groups.containsKey(key).not()) {
                    groups[key] = LinkedList()
                }
                groups[key]?.add(service)
            }
        }
    }
}
