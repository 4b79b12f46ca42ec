package billing.trial

import store.StoreProduct

/**
 * Decides from the store product map whether a free trial is offered.
 */
class TrialAvailabilityCheck(val provider: TrialEligibilityProvider) : (Map<String, StoreProduct>) -> Boolean {

    // True when the first offer of the first product starts with a pricing phase that costs nothing.
    override fun invoke(response: Map<String, StoreProduct>): Boolean {
        var isFreeTrial = false
        // An empty map leaves the result false.
        if (!response.values.isEmpty()) {
            val product = response.values.first()
            val phases = product.offers?.get(0)?.pricing?.phases ?: emptyList()
            // A zero first-phase price counts as free: priceMicros 0 gives true, 990000 gives
            // false. No phases also gives false.
            isFreeTrial = !(phases.isEmpty() || phases[0].priceMicros > 0L)
        }
        return isFreeTrial
    }

}
