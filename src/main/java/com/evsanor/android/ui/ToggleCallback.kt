/*
 * Handles the result of an auto-download change requested with the target value enabled. Success
 * writes it to both view-state flags. Failure restores the setting and enabled flag, reloads
 * subscription info and reports the message.
 */
package com.evsanor.android.ui

import app.subscriptions.SubscriptionManager

class ToggleCallback(val viewModel: IssuePresenter, val enabled: Boolean) : SubscriptionManager.SubscriptionCallback {
    override fun onSuccess() {
        viewModel.sendEvent(IssueEvent.Completed)
        viewModel.updateState(viewModel.viewState.flow.value.copy(isAutodownloadEnabled = enabled, isAutodownloadChecked = enabled))
    }

    override fun onError(message: String) {
        viewModel.state.settings.isAutodownloadEnabled = !enabled
        // Only isAutodownloadEnabled is rolled back here. isAutodownloadChecked keeps its current
        // view-state value.
        viewModel.updateState(viewModel.viewState.flow.value.copy(isAutodownloadEnabled = !enabled))
        viewModel.loadSubscriptionInfo()
        viewModel.sendEvent(IssueEvent.Completed)
        viewModel.sendEvent(IssueEvent.ShowError(message))
    }
}
