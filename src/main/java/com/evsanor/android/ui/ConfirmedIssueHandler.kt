package com.evsanor.android.ui

/**
 * The server gave a publication screen's issue for a confirmed purchase: the progress ends, the
 * subscription state (its free issues) is reloaded and the screen offers the issue's download.
 */
class ConfirmedIssueHandler(private val presenter: PublicationFragment) {
    operator fun invoke(result: Any?) {
        presenter.sendEffect(PublicationEffect.Completed)
        presenter.loadSubscriptionInfo()
        presenter.updateMenuState()
        presenter.sendEffect(PublicationEffect.ShowDownloadPrompt(true))
    }
}
