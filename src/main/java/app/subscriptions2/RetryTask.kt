/*
 * Retry action for the error dialog, repeating the same removal through the view model.
 */
package app.subscriptions2

import lanlerix.IxnoTorSubscription

class RetryTask(
    private val viewModel: SubscriptionViewModel,
    private val subscription: IxnoTorSubscription
) : Runnable {
    override fun run() {
        viewModel.removeSubscription(subscription)
    }
}
