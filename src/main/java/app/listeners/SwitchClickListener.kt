package app.listeners

import android.view.View
import app.bundles.payment.BundlePaymentOptionsFragment

/**
 * A click on one of a screen's buttons, chosen by [type]. Type 2 is the bundle payment options'
 * retry button: the options are listed again.
 */
class SwitchClickListener(private val type: Int, private val target: Any) : View.OnClickListener {
    override fun onClick(view: View) {
        when (type) {
            2 -> (target as BundlePaymentOptionsFragment).viewModel.reload()
        }
    }
}
