package billing.trial

import app.billing.BillingClientWrapper
import app.billing.BillingServiceFacade
import app.catalog.TrialEligibilityService
import dagger.internal.Factory
import javax.inject.Provider

/**
 * The trial checks' sources (TrialEligibilityProvider), a new one per call: the store's billing
 * facade on the graph's Play Billing client and the server's trial eligibility service.
 */
class TrialEligibility(
    private val billingClient: Provider<*>,
    private val trialEligibilityService: Provider<*>
) : Factory<TrialEligibilityProvider> {

    override fun get(): TrialEligibilityProvider = TrialEligibilityProvider(
        BillingServiceFacade(billingClient.get() as BillingClientWrapper),
        trialEligibilityService.get() as TrialEligibilityService
    )
}
