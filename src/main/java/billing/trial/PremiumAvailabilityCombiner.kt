/*
 * Packs the eligibility and premium-availability flags, in that order, into one
 * EligibilityAndPremium.
 */
package billing.trial

object PremiumAvailabilityCombiner : (Boolean, Boolean) -> EligibilityAndPremium {

    override fun invoke(isEligible: Boolean, isPremiumAvailable: Boolean) = EligibilityAndPremium(isEligible, isPremiumAvailable)

}
