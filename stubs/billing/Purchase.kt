// Stand-in: Google Play Billing's Purchase (com.android.billingclient:billing; a billing stand-in,
// see BillingClient.kt). Only the members the app reads; it keeps what it
// is given. Without the Play Billing host no purchase is ever made, so none is built by the store.
package com.android.billingclient.api

class Purchase(
    /** The store product ids the purchase covers. */
    val products: List<String>,
    /** The token the server verifies the purchase with. */
    val purchaseToken: String
)
