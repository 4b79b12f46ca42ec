package app.bundles.payment

import androidx.lifecycle.Observer
import app.publications.hub.PaymentStatusMerger
import app.ui.widgets.setLoadingState

/** Shows the merged payment status (loading, error with retry, or done) in the loading view. */
class PaymentStatusObserver(private val fragment: BundlePaymentOptionsFragment) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        (value as? PaymentStatusMerger)?.status?.setLoadingState(fragment.loadingStatusView)
    }
}
