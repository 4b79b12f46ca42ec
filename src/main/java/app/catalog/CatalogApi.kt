package app.catalog

import app.ui2.SubscriptionState
import app.ui2.subscriptionState
import com.evsanor.android.core.Service
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

/**
 * The subscription state of a service's account, as the server has it ("get-subscription-info":
 * its `<subscription>` element read by SubscriptionXmlListener). Each load keeps the answer on the
 * service (Service.subscriptionState), where callers look first.
 */
object CatalogApi {

    /** Asks the server on the calling thread; a failed request, or no service, throws. */
    @JvmStatic
    fun getSubscriptionInfo(service: Service?): SubscriptionState {
        if (service == null) throw IllegalStateException("No service to ask for its subscription")
        val state = SubscriptionState()
        val request = IssueDatesRequest("get-subscription-info", false)
        request.cacheable = false
        request.root.getChild("subscription").setStartElementListener(SubscriptionXmlListener(state))
        request.execute(service, null)
        service.subscriptionState = state
        return state
    }

    /** The same request on the io pool. */
    @JvmStatic
    fun fetchSubscriptionState(service: Service): Single<SubscriptionState> =
        Single.fromCallable { getSubscriptionInfo(service) }.subscribeOn(Schedulers.io())

    /** The same request on the io pool, for callers that only wait for the state to be kept. */
    @JvmStatic
    fun loadSubscriptionInfo(service: Service): Single<SubscriptionState> = fetchSubscriptionState(service)

    /**
     * Whether the account has no subscriptions to list the titles of (its subscription state, as
     * [fetchSubscriptionState] loads it): true leaves the user's subscribed titles empty, false asks
     * for the titles of its bundles.
     */
    @JvmStatic
    fun requestCatalog(service: Service): Single<Boolean> =
        fetchSubscriptionState(service).map { it.subscriptions.isEmpty() }

    /** The same as [fetchSubscriptionState]. */
    @JvmStatic
    fun loadSubscriptionState(service: Service): Single<SubscriptionState> = fetchSubscriptionState(service)

    /** The same request for the publication screen, whose order may have no service yet (an error then). */
    @JvmStatic
    fun load(service: Service?): Single<SubscriptionState> =
        if (service == null) Single.error(IllegalStateException("No service to ask for its subscription"))
        else fetchSubscriptionState(service)

    /**
     * The state an order starts from: the server's answer, or an empty (not loaded) state when the
     * request fails (or there is no service), so the order goes on as for an account without a subscription.
     */
    @JvmStatic
    fun createSubscriptionState(service: Service?): SubscriptionState =
        try {
            getSubscriptionInfo(service)
        } catch (e: Exception) {
            timber.log.Timber.w(e, "subscription state not loaded")
            SubscriptionState()
        }

    /** As createSubscriptionState; no service gives an empty state. */
    @JvmStatic
    fun toServiceInfo(service: Service?): SubscriptionState =
        if (service != null) createSubscriptionState(service) else SubscriptionState()

    /** The same as [toServiceInfo]. */
    @JvmStatic
    fun getServiceInfo(service: Service?): SubscriptionState = toServiceInfo(service)
}
