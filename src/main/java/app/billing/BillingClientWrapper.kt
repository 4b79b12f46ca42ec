package app.billing

import com.android.billingclient.api.BillingClient

/**
 * The Play Billing client's settings as the app's graphs hand them on (the builder made with
 * pending purchases enabled); one wrapper per provider call.
 */
class BillingClientWrapper(val builder: BillingClient.Builder)
