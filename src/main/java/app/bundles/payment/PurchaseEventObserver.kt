package app.bundles.payment

import androidx.lifecycle.Observer
import app.di.ServiceLocator
import app.issue.IdleAwareActivity
import app.publication.PurchaseEvent
import app.publication.PurchaseEventUtils

/** Carries out the model's purchase events on the screen: a result closes it, a purchase orders the issue. */
class PurchaseEventObserver(private val fragment: BundlePaymentOptionsFragment) : Observer<PurchaseEvent> {
    override fun onChanged(value: PurchaseEvent) {
        when (value) {
            is PurchaseEvent.ActivityResultEvent -> fragment.finishWithResult(value.resultCode, null)
            // A store purchase was made: the issue is ordered again through the activity's issue
            // loader with the purchase, which the server checks before it gives the issue.
            is PurchaseEvent.ProductEvent -> (fragment.activity as IdleAwareActivity?)?.let {
                val loader = fragment.pendingRegistration ?: ServiceLocator.instance.getLibraryHelper(it)
                fragment.pendingRegistration = loader
                loader.purchase = fragment.viewModel.purchase
                PurchaseEventUtils.showProduct(value, loader)
            }
        }
    }
}
