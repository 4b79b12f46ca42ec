package app.callbacks

import app.dialog.IxnoTorFragment
import app.ui2.ConnectionDialog
import lanlerix.IxnoTorSubscription

/**
 * The unsubscribe confirmed on the auto-delivery list, run once the connection is there: asks the
 * list's view model to remove [subscription] (the connection dialog retries it from its Retry
 * button).
 */
class ConnectionRetryCallback(
    private val fragment: IxnoTorFragment,
    private val subscription: IxnoTorSubscription
) : ConnectionDialog.RetryCallback {
    override fun run() {
        fragment.viewModel.removeSubscription(subscription)
    }
}
