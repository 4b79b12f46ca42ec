package com.evsanor.android.ui

import app.subscriptions.SubscriptionManager

/**
 * The server's answer to taking a publication's supplements into its auto downloads, or no
 * longer ([enabled]). On failure the order goes back to the previous choice, the menu follows it
 * and the error is shown.
 */
class IncludeSupplementsCallback(val presenter: PublicationFragment, val enabled: Boolean) : SubscriptionManager.SubscriptionCallback {
    override fun onSuccess() {
        presenter.sendEffect(PublicationEffect.Completed)
    }

    override fun onError(error: String) {
        presenter.state.mOrderInfo.includeSupplements = !enabled
        presenter.updateMenuState()
        presenter.sendEffect(PublicationEffect.Completed)
        presenter.sendEffect(PublicationEffect.ShowError(error))
    }
}
