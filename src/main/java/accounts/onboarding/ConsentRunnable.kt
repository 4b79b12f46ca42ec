/*
 * Completion action for a consent change: it posts a DownloadEvent for the owner's service if one
 * is set, records the flag under analyticsName, then stores enabled in the news or promo field
 * that option selects.
 */
package accounts.onboarding

import bus.EventBus
import events.DownloadEvent
import io.reactivex.functions.Action

class ConsentRunnable(
    private val owner: EmailConsentViewModel,
    private val analyticsName: String,
    private val enabled: Boolean,
    private val option: EmailConsentViewModel.ConsentOption) : Action {
    override fun run() {
        owner.service?.let {
            EventBus.instance.post(DownloadEvent(it))
        }
        owner.analyticsTracker.setFlag(analyticsName, enabled)
        when (option) {
            EmailConsentViewModel.ConsentOption.NEWS -> owner.newsConsent = enabled
            EmailConsentViewModel.ConsentOption.PROMO -> owner.promoConsent = enabled
        }
    }

}
