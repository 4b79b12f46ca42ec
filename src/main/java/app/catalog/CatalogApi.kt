package app.catalog

import app.ui2.SubscriptionState
import com.evsanor.android.core.Service
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

/**
 * The service's subscription state: read from the server's user info (a signed "get-user-info"
 * call whose subscription element SubscriptionXmlListener reads) and kept on the service, so
 * later callers find it in Service.subscriptionState.
 */
object CatalogApi {

    /** Loads the state on the calling thread and stores it on the service. */
    @JvmStatic
    fun createSubscriptionState(service: Service): SubscriptionState {
        val state = SubscriptionState()
        val request = IssueDatesRequest("get-user-info", true)
        request.cacheable = false
        request.root.getChild("subscription").setStartElementListener(SubscriptionXmlListener(state))
        request.execute(service, null)
        service.subscriptionState = state
        return state
    }

    /** The same blocking load, under the names the order screens use; null without a service. */
    @JvmStatic
    fun toServiceInfo(service: Service?): SubscriptionState? = service?.let { createSubscriptionState(it) }

    @JvmStatic
    fun getServiceInfo(service: Service?): SubscriptionState? = service?.let { createSubscriptionState(it) }

    @JvmStatic
    fun getSubscriptionInfo(service: Service?): SubscriptionState? = service?.let { createSubscriptionState(it) }

    /** The load on the io scheduler; the state is stored on the service before it is emitted. */
    @JvmStatic
    fun fetchSubscriptionState(service: Service): Single<SubscriptionState> =
        Single.fromCallable { createSubscriptionState(service) }.subscribeOn(Schedulers.io())

    @JvmStatic
    fun loadSubscriptionState(service: Service): Single<SubscriptionState> = fetchSubscriptionState(service)

    /** The io-scheduler load; with no service it fails at once. */
    @JvmStatic
    fun loadSubscriptionInfo(service: Service?): Single<SubscriptionState> =
        if (service != null) fetchSubscriptionState(service)
        else Single.error(IllegalStateException("No service to load the subscription state of"))
}
