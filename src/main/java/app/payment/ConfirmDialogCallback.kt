package app.payment

import app.publication.PurchaseEvent

/** The user confirmed: the confirmed step runs. */
class ConfirmDialogCallback(private val event: PurchaseEvent.ConfirmDialogEvent) : () -> Unit {
    override fun invoke() = event.action()
}
