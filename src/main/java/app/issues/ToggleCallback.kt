/*
 * Applies a subscription toggle's outcome to the view model. Both outcomes uncheck; an error also
 * sets isLimited to the opposite of the requested state, republishes it and posts the message.
 */
package app.issues

import app.subscriptions.SubscriptionManager

class ToggleCallback(
    val viewModel: IssueViewModel,
    val isChecked: Boolean
) : SubscriptionManager.SubscriptionCallback {
    override fun onSuccess() {
        viewModel.setCheckedState(false)
    }

    override fun onError(errorMessage: String?) {
        viewModel.run {
            setCheckedState(false)
            result.isLimited = !isChecked
            isEnabledSubject.onNext(result.isLimited)
            messageSubject.onNext(errorMessage ?: "")
        }
    }
}
