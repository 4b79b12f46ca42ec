/*
 * Starts a Single by querying the billing client for purchases of product type "inapp".
 * InAppPurchasesCallback receives both the BillingManager and the emitter, so the query result
 * reaches subscribers through it.
 */
package app.authorization

import billing.BillingManager
import billing.InAppPurchasesCallback
import billingquery.PurchasesQuery
import reactive.SingleStart
import singles.CreatedSingle

internal class InAppQueryListener(
    private val outer: BillingManager
) : SingleStart {
    override fun subscribe(emitter: CreatedSingle.ResultEmitter) {
        val source = outer
        val builder = PurchasesQuery.Builder()
        builder.productType = "inapp"
        val params = PurchasesQuery(builder)
        source.client.queryPurchases(params, InAppPurchasesCallback(source, emitter))
    }
}
