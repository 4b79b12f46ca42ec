/*
 * Reports a subscription request's outcome to the view model; both paths end the loading state.
 */
package app.publications

import app.subscriptions.SubscriptionManager
import app.ui2.OrderHelper

class SearchCallback(
    private val host: PublicationViewModel,
    private val resetOnError: Boolean,
    private val hasMore: Boolean,
    private val pagingState: OrderHelper.OrderState
) : SubscriptionManager.SubscriptionCallback {

    /**
     * Paging becomes limited unless resetOnError is set, and a null message is shown as empty
     * text.
     */
    override fun onError(error: String?) {
        host.loadingState.setValue(false)
        pagingState.isLimited = !resetOnError
        host.updateSubscribeButton()
        host.subscriptionInfo.setValue(error ?: "")
    }

    override fun onSuccess() {
        host.loadingState.setValue(false)
        // Only resetOnError changes state: if hasMore is true the empty state is set, otherwise
        // the error.
        if (resetOnError) {
            if (hasMore)
                host.isEmptyState.setValue(true)
            else
                host.showError.setValue(true)
        }
    }

}
