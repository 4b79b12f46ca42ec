package api

import app.catalog.IssueDatesRequest
import app.events.SubscriptionChangedEvent
import bus.EventBus
import com.evsanor.android.core.Service
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

/**
 * The subscription state of an account, as the server has it.
 */
object SubscriptionApi {

    /**
     * Asks the server for all subscriptions of [service]'s account ("get-subscriptions", as the
     * subscription sync does) on the io pool, then posts a SubscriptionChangedEvent with isNotify
     * set, so that whatever keeps a state per service checks this account again. Gives the number
     * of subscriptions the answer listed; a failed request ends the Single with its error.
     */
    @JvmStatic
    fun getSubscriptionStatusAsync(service: Service): Single<Any?> = Single.fromCallable<Any?> {
        val request = IssueDatesRequest("get-subscriptions", false)
        request.cacheable = false
        request.requestData = "<subscription-type>All</subscription-type>"
        var count = 0
        request.root.getChild("subscription").setStartElementListener { count++ }
        request.execute(service, null)
        EventBus.post(SubscriptionChangedEvent(service, true))
        count
    }.subscribeOn(Schedulers.io())
}
