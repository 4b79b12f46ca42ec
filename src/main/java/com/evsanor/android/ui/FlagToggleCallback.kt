/*
 * Handles the result of a bookmark change requested with the target value enabled. Success copies
 * that value into the view state, and failure puts the stored setting back before reporting the
 * message.
 */
package com.evsanor.android.ui

import app.subscriptions.SubscriptionManager

class FlagToggleCallback(val viewModel: IssuePresenter, val enabled: Boolean) : SubscriptionManager.SubscriptionCallback  {
    override fun onSuccess() {
        viewModel.updateState(viewModel.viewState.flow.value.copy(isCollectionBookmarked = enabled))
        viewModel.sendEvent(IssueEvent.Completed)
    }

    override fun onError(message: String) {
        // The flag is set to the opposite of the requested value before updateMenuState runs, so
        // the menu is rebuilt from the rolled-back setting.
        viewModel.state.settings.isCollectionBookmarked = !enabled
        viewModel.updateMenuState()
        viewModel.updateState(viewModel.viewState.flow.value.copy(isAutodownloadEnabled = viewModel.state.settings.isAutodownloadEnabled))
        viewModel.sendEvent(IssueEvent.ShowError(message))
    }
}
