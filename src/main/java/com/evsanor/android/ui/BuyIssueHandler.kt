package com.evsanor.android.ui

/**
 * The server's answer to buying a publication screen's issue (get-issues without a confirmed
 * purchase), as the issue map of its `<issue>` element. Result "0": the account has the issue
 * already, so the screen offers its download; anything else: the purchase screen opens for the
 * event's [source][PublicationEvent.Buy.source].
 */
class BuyIssueHandler(private val presenter: PublicationFragment, private val event: PublicationEvent.Buy) {
    operator fun invoke(result: Any?) {
        val issueInfo = result as Map<*, *>
        presenter.sendEffect(PublicationEffect.Completed)
        if (issueInfo["result"] == "0") {
            presenter.loadSubscriptionInfo()
            presenter.sendEffect(PublicationEffect.ShowDownloadPrompt(true))
        } else {
            presenter.onPurchaseResult(event.source)
        }
    }
}
