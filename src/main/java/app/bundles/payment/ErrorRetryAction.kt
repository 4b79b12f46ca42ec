/*
 * Retry callback for a purchase error: it resets the view model for a retry first, then reruns the
 * error event's own action.
 */
package app.bundles.payment

import app.publication.PurchaseEvent

class ErrorRetryAction(private val fragment: BundlePaymentOptionsFragment, private val errorEvent: PurchaseEvent.ErrorEvent) : () -> Unit {
    override fun invoke() {
        fragment.viewModel.prepareRetry()
        errorEvent.action.invoke()
    }
}
