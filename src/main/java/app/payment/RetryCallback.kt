package app.payment

import app.publication.PurchaseEvent

/** Retry after a server error: the failed step runs again. */
class RetryCallback(private val event: PurchaseEvent.ErrorEvent) : () -> Unit {
    override fun invoke() = event.action()
}
