package app.billing

import com.android.billingclient.api.BillingClient

/** The app's hold on the store: the billing client its purchase queries go through. */
class BillingManager(val billingClient: BillingClient)
