/*
 * Background action for subscriptions: type 0 deletes one through SubscriptionManager, and any
 * other type recomputes a PublicationFragment's order state. That recompute fills serviceInfo only
 * when it is missing, sets isLimited from whether the issue has a subscription, and sets isPaid
 * for unrestricted services with supplements.
 */
package app.subscriptions2

import app.catalog.CatalogApi
import app.ui2.subscriptionState
import app.subscriptions.SubscriptionManager
import lanlerix.IxnoTorSubscription
import com.evsanor.android.ui.PublicationFragment
import io.reactivex.functions.Action

// type 0 deletes the given subscription; any other type refreshes the fragment's order state
class SubscriptionTask(val type: Int, val payload: Any) : Action {
    override fun run() {
        when (type) {
            0 -> (payload as IxnoTorSubscription).apply {
                SubscriptionManager.deleteSubscription(this, false, true)
            }
            else -> (payload as PublicationFragment).apply {
                val service = state.orderState.service
                if (state.orderState.serviceInfo == null) {
                    // Uses the service's existing subscriptionState and builds one through
                    // CatalogApi only when that is null.
                    state.orderState.serviceInfo = service.subscriptionState ?: CatalogApi.createSubscriptionState(service)
                }

                state.orderState.isLimited = SubscriptionManager.findSubscription(
                    state.orderState.service,
                    state.orderState.issueCode
                ) != null

                // For restricted services, or when there are no supplements, isPaid keeps its
                // previous value.
                if (!state.service.isRestricted()) {
                    if (state.mSupplements.isNotEmpty()) {
                        // paid only while every supplement has a subscription
                        state.orderState.isPaid = true
                        // Example: with three supplements where the second has no subscription,
                        // isPaid becomes false at the second and the loop stops, leaving the third
                        // unchecked.
                        for (supplement in state.mSupplements) {
                            state.orderState.isPaid = state.orderState.isPaid &&
                                SubscriptionManager.findSubscription(
                                    state.orderState.service,
                                    supplement.cid
                                ) != null
                            if (!state.orderState.isPaid) {
                                break
                            }
                        }
                    }
                }
            }
        }
    }
}
