/*
 * Starts two asynchronous purchase queries on the billing manager's client, one for "inapp"
 * products and one for "subs", each time the observable is subscribed. Both answers go to
 * PurchasesQueryListener instances sharing the same emitter, told apart by the subscription flag.
 */
package app.books

import app.billing.BillingManager
import app.billing.PurchasesQueryListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryPurchasesParams
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableOnSubscribe

class QueryPurchasesSubscriber(private val billingManager: BillingManager) : ObservableOnSubscribe<List<Purchase>> {
    override fun subscribe(emitter: ObservableEmitter<List<Purchase>>) {
        // Queries one-time and subscription purchases; each response goes to the emitter
        for (productType in listOf("inapp", "subs")) {
            val params = QueryPurchasesParams.newBuilder()
                .setProductType(productType)
                .build()
            val isSubscription = productType == "subs"
            // The two queries are independent, so their answers may reach the emitter in either
            // order.
            billingManager.billingClient.queryPurchasesAsync(
                params,
                PurchasesQueryListener(emitter, isSubscription)
            )
        }
    }
}
