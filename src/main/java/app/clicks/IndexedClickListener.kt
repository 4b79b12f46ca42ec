package app.clicks

import android.view.View
import app.bundles.payment.BundlePaymentOptionsFragment

/**
 * A click on one of a screen's links, chosen by index. Index 1 is the payment options' sign-in
 * link: sign-in opens over the screen, on the activity's dialog router.
 */
class IndexedClickListener(private val index: Int, private val target: Any) : View.OnClickListener {
    override fun onClick(view: View) {
        when (index) {
            1 -> {
                val fragment = target as BundlePaymentOptionsFragment
                fragment.navigationController.openAuthorization(fragment.dialogRouter, null)
            }
        }
    }
}
