/*
 * Pairs the billing facade and the trial eligibility service; PurchaseMapper reads the facade from
 * it.
 */
package billing.trial

import app.billing.BillingServiceFacade
import app.catalog.TrialEligibilityService

class TrialEligibilityProvider(
    val billingServiceFacade: BillingServiceFacade,
    val trialEligibilityService: TrialEligibilityService
)
