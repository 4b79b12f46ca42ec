// Stand-in: Google Play Billing's PurchaseHistoryRecord (com.android.billingclient:billing; a
// billing stand-in, see BillingClient.kt). Only the members the app reads; it keeps what
// it is given. Without the Play Billing host there is no purchase history, so none is built by the
// store.
package com.android.billingclient.api

class PurchaseHistoryRecord(
    /** The store product ids the purchase covered. */
    val products: List<String>,
    /** The token the server verifies the purchase with. */
    val purchaseToken: String,
    /** When the purchase was made, in ms since the epoch. */
    val purchaseTime: Long
)
