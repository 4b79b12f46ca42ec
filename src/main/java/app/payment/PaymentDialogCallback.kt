package app.payment

import app.publication.PurchaseEvent
import app.ui2.OrderHelper

/** The order flow's outcome for a payment dialog event goes to the event's callback. */
class PaymentDialogCallback(private val event: PurchaseEvent.PaymentDialogEvent) : OrderHelper.BooleanCallback {
    override fun onComplete(result: Boolean) = event.callback(result)
}
