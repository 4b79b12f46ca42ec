package app.payment

import android.app.Activity

/** Cancel after a server error: the payment screen closes as canceled, with no result data. */
class CancelCallback(private val fragment: PaymentOptionsFragment) : () -> Unit {
    override fun invoke() = fragment.finishWithResult(Activity.RESULT_CANCELED, null)
}
