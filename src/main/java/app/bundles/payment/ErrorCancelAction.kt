/*
 * Callback that ends the bundle payment fragment with a cancelled result and no data.
 */
package app.bundles.payment

import android.app.Activity

class ErrorCancelAction(private val fragment: BundlePaymentOptionsFragment) : () -> Unit {
    override fun invoke() = fragment.finishWithResult(Activity.RESULT_CANCELED, null)
}
