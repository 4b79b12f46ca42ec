package app.publication

/**
 * What a payment screen's model asks its screen to do once, as a purchase flow goes on.
 */
sealed class PurchaseEvent {

    /** A screen opened for a result answered with [resultCode]: the payment screen closes with it. */
    class ActivityResultEvent(val resultCode: Int) : PurchaseEvent()
}
