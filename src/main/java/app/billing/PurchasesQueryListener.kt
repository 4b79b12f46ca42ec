package app.billing

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import io.reactivex.rxjava3.core.ObservableEmitter
import logging.Logger

/**
 * Hands one purchases query's answer to [emitter]: the purchases found, when the store answers OK.
 * A failed query emits nothing (the other query type may still answer); the emitter is not completed.
 */
class PurchasesQueryListener(
    private val emitter: ObservableEmitter<List<Purchase>>,
    private val isSubscription: Boolean
) : PurchasesResponseListener {
    override fun onQueryPurchasesResponse(result: BillingResult, purchases: List<Purchase>) {
        if (result.responseCode == BillingClient.BillingResponseCode.OK) {
            emitter.onNext(purchases)
        } else {
            Logger.log("purchases query (" + (if (isSubscription) "subs" else "inapp") + ") failed: " + result.responseCode)
        }
    }
}
