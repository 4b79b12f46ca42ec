package app.bundles.payment

import app.publication.PurchaseEvent

/** The user confirmed a bundle payment's dialog: the confirmed step runs. */
class ArticleViewModel(private val event: PurchaseEvent.DialogOpenEvent) : () -> Unit {
    override fun invoke() = event.action()
}
