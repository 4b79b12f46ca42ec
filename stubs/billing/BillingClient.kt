// Stand-in: Google Play Billing's BillingClient (com.android.billingclient:billing, served here at
// 4.0.0, 5.1.0 and later): billing is an app-store service, which the project does not rebuild; its
// stand-in answers unpaid (the real client would need the Play Store's billing service, which is
// not here). Only the members the app calls. No store is here and no payment can be made: a billing
// flow ends unpaid (USER_CANCELED, no purchase) unless a test's own call (setPurchase) has put a
// purchase of that product in the store.
package com.android.billingclient.api

import android.app.Activity
import android.content.Context

class BillingClient private constructor(private val listener: PurchasesUpdatedListener?) {

    /** Collects the client's settings; the app's billing wrapper keeps it. */
    class Builder internal constructor(val context: Context) {
        /** Whether pending purchases (paid later, outside the app) are accepted. */
        var pendingPurchasesEnabled: Boolean = false
            private set
        private var listener: PurchasesUpdatedListener? = null

        fun enablePendingPurchases(): Builder {
            pendingPurchasesEnabled = true
            return this
        }

        /** The listener told each billing flow's outcome. */
        fun setListener(listener: PurchasesUpdatedListener): Builder {
            this.listener = listener
            return this
        }

        fun build(): BillingClient = BillingClient(listener)
    }

    /** Response codes of the store (those the stand-in gives). */
    object BillingResponseCode {
        const val OK = 0
        const val USER_CANCELED = 1
    }

    /**
     * Starts the store's purchase of the params' product: the flow was shown (OK), and its outcome
     * goes to the listener: the purchase a test set for that product, or unpaid (no purchase).
     */
    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        launchedFlows.add(params.sku)
        val purchase = purchases.remove(params.sku)
        if (purchase != null) {
            listener?.onPurchasesUpdated(BillingResult(BillingResponseCode.OK), mutableListOf(purchase))
        } else {
            listener?.onPurchasesUpdated(BillingResult(BillingResponseCode.USER_CANCELED), null)
        }
        return BillingResult(BillingResponseCode.OK)
    }

    /**
     * Asks the store for the purchases of the params' product type the user owns: the store holds
     * none (a purchase set by a test is for its billing flow only), so the answer is OK with none.
     */
    fun queryPurchasesAsync(params: QueryPurchasesParams, listener: PurchasesResponseListener) {
        listener.onQueryPurchasesResponse(BillingResult(BillingResponseCode.OK), emptyList())
    }

    companion object {
        @JvmStatic
        fun newBuilder(context: Context): Builder = Builder(context)

        /** The products whose billing flow was started, in order (for tests to read). */
        @JvmField
        val launchedFlows: MutableList<String> = java.util.Collections.synchronizedList(ArrayList())

        private val purchases = java.util.concurrent.ConcurrentHashMap<String, Purchase>()

        /** A test's own call: the next billing flow of [sku] completes with this purchase. */
        @JvmStatic
        fun setPurchase(sku: String, purchaseToken: String) {
            purchases[sku] = Purchase(listOf(sku), purchaseToken)
        }
    }
}

/** The store's answer to a billing call. */
class BillingResult(val responseCode: Int)

/** Told the outcome of a billing flow: the purchases made, or null when none was. */
fun interface PurchasesUpdatedListener {
    fun onPurchasesUpdated(result: BillingResult, purchases: MutableList<Purchase>?)
}

/** What a billing flow buys: one store product (sku). */
class BillingFlowParams private constructor(val sku: String) {
    class Builder internal constructor() {
        private var sku: String = ""

        fun setSku(sku: String): Builder {
            this.sku = sku
            return this
        }

        fun build(): BillingFlowParams = BillingFlowParams(sku)
    }

    companion object {
        @JvmStatic
        fun newBuilder(): Builder = Builder()
    }
}

/** Which purchases a query asks for: those of one product type ("inapp" or "subs"). */
class QueryPurchasesParams private constructor(val productType: String) {
    class Builder internal constructor() {
        private var productType: String = ""

        fun setProductType(productType: String): Builder {
            this.productType = productType
            return this
        }

        fun build(): QueryPurchasesParams = QueryPurchasesParams(productType)
    }

    companion object {
        @JvmStatic
        fun newBuilder(): Builder = Builder()
    }
}

/** Told the answer of a purchases query: the owned purchases of the product type asked for. */
fun interface PurchasesResponseListener {
    fun onQueryPurchasesResponse(result: BillingResult, purchases: List<Purchase>)
}
