/*
 * Hands the registration outcome to the purchase request's callback, then clears the fragment's
 * pendingRegistration.
 */
package app.bundles.payment

import app.publication.PurchaseEvent
import app.ui2.OrderHelper

class RegistrationCallback(private val request: PurchaseEvent.PurchaseRequest, private val owner: BundlePaymentOptionsFragment) : OrderHelper.BooleanCallback {

    override fun onComplete(success: Boolean) {
        request.callback(success)
        owner.pendingRegistration = null
    }
}
