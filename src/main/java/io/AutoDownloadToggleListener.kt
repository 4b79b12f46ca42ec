/*
 * Reacts to user toggles of the auto-download switch by marking the view model as loading, setting
 * isLimited on its order state, refreshing the subscribe button and starting a subscription
 * refresh. Changes flagged in the shared BooleanRef are ignored.
 */
package io

import android.widget.CompoundButton

import app.publications.PublicationViewModel

import kotlin.jvm.internal.Ref

import app.subscriptions.SubscriptionManager

import app.publications.SearchCallback

class AutoDownloadToggleListener(
    private val isProgrammaticChange: Ref.BooleanRef,
    private val viewModel: PublicationViewModel,
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        if (!isProgrammaticChange.element) {
            val isEmpty = viewModel.hubNewspapers.value.isNullOrEmpty()
            viewModel.loadingState.setValue(true)

            viewModel.orderState?.apply {
                isLimited = isChecked
                viewModel.updateSubscribeButton()

                // The fourth argument is true only when the switch was turned off and
                // hubNewspapers already holds items.
                SubscriptionManager.startRefresh(
                    service,
                    SearchCallback(viewModel, isChecked, !isEmpty, this),
                    issueCode,
                    !isChecked && !isEmpty,
                    isLimited,
                    false,
                )
            }
        }
    }
}
