package billing

import purchase.PurchaseOptions

/**
 * Stand-in for the app's store billing service (Google Play Billing, not in this build). No store
 * answers here: billing is unavailable, nothing is pending, no product and no trial is offered.
 */
class BillingService {

    /** What the store offers for [productIds]: nothing, billing being unavailable. */
    fun getPurchaseOptions(productIds: List<String>): PurchaseOptions =
        PurchaseOptions(emptyList(), isBillingAvailable = false, isPending = false, isTrialAvailable = false, trialDays = 0)
}
