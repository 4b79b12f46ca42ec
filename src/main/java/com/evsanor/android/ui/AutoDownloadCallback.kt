package com.evsanor.android.ui

import app.subscriptions.SubscriptionManager
import publication.PublicationState

/**
 * The server's answer to turning auto download of a publication's new issues on or off
 * ([enabled]). On failure the order and the screen go back to the previous choice and the error
 * is shown.
 */
class AutoDownloadCallback(val presenter: PublicationFragment, val enabled: Boolean) : SubscriptionManager.SubscriptionCallback {
    override fun onSuccess() {
        presenter.sendEffect(PublicationEffect.Completed)
        presenter.updateState((presenter.uiState.value as PublicationState).copy(isAutoDownloadEnabled = enabled))
    }

    override fun onError(error: String) {
        presenter.state.mOrderInfo.autoDownload = !enabled
        presenter.updateState((presenter.uiState.value as PublicationState).copy(isAutoDownloadEnabled = !enabled))
        presenter.sendEffect(PublicationEffect.Completed)
        presenter.sendEffect(PublicationEffect.ShowError(error))
    }
}
