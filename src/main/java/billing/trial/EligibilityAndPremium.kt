package billing.trial

/**
 * Whether the reader may start a free trial ([isEligible]) paired with whether premium is
 * available ([isPremiumAvailable]), as the trial offers read them.
 */
data class EligibilityAndPremium(val isEligible: Boolean, val isPremiumAvailable: Boolean)
