// Stand-in: Google Play Billing's BillingClient (com.android.billingclient:billing, served from
// Google's Maven repository, not Maven Central). Only the builder the app's graph makes; it keeps
// what it is given and connects to no store.
package com.android.billingclient.api

import android.content.Context

class BillingClient private constructor() {

    /** Collects the client's settings; the app's billing wrapper keeps it. */
    class Builder internal constructor(val context: Context) {
        /** Whether pending purchases (paid later, outside the app) are accepted. */
        var pendingPurchasesEnabled: Boolean = false
            private set

        fun enablePendingPurchases(): Builder {
            pendingPurchasesEnabled = true
            return this
        }
    }

    companion object {
        @JvmStatic
        fun newBuilder(context: Context): Builder = Builder(context)
    }
}
