/*
 * Yields true only when both the first flag and the response's eligible field are true.
 */
package billing.trial

import com.evsanor.android.banners.model.TrialEligibilityResponse

object TrialEligibilityCombiner : (Boolean, TrialEligibilityResponse) -> Boolean {

    override fun invoke(isGoogleEligible: Boolean, isEligible: TrialEligibilityResponse) = isGoogleEligible && isEligible.eligible

}
