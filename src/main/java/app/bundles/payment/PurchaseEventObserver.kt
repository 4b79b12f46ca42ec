package app.bundles.payment

import androidx.lifecycle.Observer
import app.publication.PurchaseEvent

/** Carries out the model's purchase events on the screen. */
class PurchaseEventObserver(private val fragment: BundlePaymentOptionsFragment) : Observer<PurchaseEvent> {
    override fun onChanged(value: PurchaseEvent) {
        when (value) {
            is PurchaseEvent.ActivityResultEvent -> fragment.finishWithResult(value.resultCode, null)
        }
    }
}
