/*
 * Recomputes the reachable services for a ServiceReachability on its executor. It groups the
 * login-requiring services by request key and pings one service per group. It compares a checksum
 * of the old and new lists, and on a change it replaces the shared list, publishes it and
 * re-pings. It then fills in any missing issue-dates URLs.
 */
package app.ui2

import app.catalog.CatalogUrls
import app.catalog.IssueDatesRequest
import app.subscription.SubscriptionManager
import com.evsanor.android.core.Service
import java.util.ArrayList
import java.util.HashMap
import kotlin.math.abs

class ReachabilityRefreshTask(val parent: ServiceReachability, val force: Boolean) : ThreadPoolHelper.CancellableRunnable() {

    /**
     * It re-pings only when forced, or when the last check is more than CACHE_AGE (5 min) old; abs
     * also triggers a re-ping if the clock moved backwards.
     */
    fun updateReachability(force: Boolean) {
        if (force || abs(System.currentTimeMillis() - parent.lastCheckTime) > ServiceReachability.CACHE_AGE) {
            parent.lastCheckTime = System.currentTimeMillis()
            parent.reachable = NetworkUtils.isInternetConnected() && parent.reachabilityService.ping(ServiceReachability.CACHED_TIMEOUT, null as Service?)
        }
    }

    override fun run() {
        // The first run seeds the list with all services, so oldSum starts from a full baseline.
        if (parent.lastFetchTime == 0L) {
            synchronized(parent.reachableServices) {
                parent.reachableServices.addAll(parent.serviceManager.allServices)
            }
        }
        parent.lastFetchTime = System.currentTimeMillis()
        // The sum of modifiedAtPlusOne acts as a change signature; two different lists with an
        // equal sum count as unchanged.
        var oldSum: Long = 0
        synchronized(parent.reachableServices) {
            for (service in parent.reachableServices) {
                oldSum += service.modifiedAtPlusOne
            }
        }
        // Forcing clears lastCheckTime, so the final updateReachability(false) is sure to ping.
        if (force) {
            parent.lastCheckTime = 0
        }
        val reachable = ArrayList<Service>()
        if (NetworkUtils.isInternetConnected()) {
            val services = parent.serviceManager.allServices

            val reachableServicesByUrl = HashMap<String, MutableList<Service>>()
            val authReachableServicesByUrl = HashMap<String, MutableList<Service>>()
            val unreachableServicesByUrl = HashMap<String, MutableList<Service>>()

            // Non-paywall services go to the "unreachable" map, custom-auth paywall services go to
            // the auth map, and the others go to the reachable map; addToGroup drops services that
            // do not require login.
            for (service in services) {
                val url = IssueDatesRequest.keyOf(service)
                when {
                    service.isPaywallCatalog.not() -> ServiceReachability.addToGroup(unreachableServicesByUrl, url, service)
                    service.isCustomAuth -> ServiceReachability.addToGroup(authReachableServicesByUrl, url, service)
                    else -> ServiceReachability.addToGroup(reachableServicesByUrl, url, service)
                }
            }

            // Groups are tried as a fallback in the order plain paywall, non-paywall, custom-auth;
            // each later map is tried only if the earlier ones added nothing. With no connection
            // the list stays empty.
            parent.addReachable(reachable, reachableServicesByUrl, force)
            if (reachable.isEmpty()) {
                parent.addReachable(reachable, unreachableServicesByUrl, force)
            }
            if (reachable.isEmpty()) {
                parent.addReachable(reachable, authReachableServicesByUrl, force)
            }
        }
        var newSum: Long = 0
        for (service in reachable) {
            newSum += service.modifiedAtPlusOne
        }
        val logger = timber.log.Timber.Forest
        logger.tag(TAG)
        logger.d("reachable: $reachable")
        // A changed sum replaces the shared list under its lock, notifies subscribers and forces a
        // reachability ping.
        if (oldSum != newSum) {
            synchronized(parent.reachableServices) {
                parent.reachableServices.clear()
                parent.reachableServices.addAll(reachable)
            }
            parent.publishServices()
            logger.tag(TAG)
            logger.d("reachable notifyChanged")
            updateReachability(true)
        }
        // Each reachable paywall service with no issue-dates URL gets one built and saved; a
        // failure is logged and the loop goes on.
        for (service in reachable) {
            if (service.isPaywallCatalog && service.issueDatesUrl.isNullOrEmpty()) {
                try {
                    service.issueDatesUrl = CatalogUrls.build(service)
                    SubscriptionManager.save(service)
                } catch (t: Throwable) {
                    timber.log.Timber.e(t)
                }
            }
        }
        updateReachability(false)
    }

    companion object {
        private const val TAG = "ServiceReachability"
    }
}
