/*
 * Asks the provider's billing facade for products matching the subscription state's single token.
 */
package billing.trial

import app.ui2.SubscriptionState

class PurchaseMapper(val provider: TrialEligibilityProvider) : (SubscriptionState) -> Any? {

    override fun invoke(state: SubscriptionState): Any? {
        return provider.billingServiceFacade.fetchProducts(listOf(state.token))
    }

}
