/*
 * Handles a close-button click for one of two fragment kinds, picked by the action code given at
 * construction.
 */
package app.bundles.payment

import android.view.View
import androidx.fragment.app.Fragment
import com.evsanor.android.ui.OrderFragment

class ButtonClickListener(private val fragment: Fragment, private val action: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            // ACTION_CLOSE finishes the payment options fragment with code 0 and no data. Any
            // other fragment here fails the cast with ClassCastException.
            ACTION_CLOSE -> {
                (fragment as BundlePaymentOptionsFragment).finishWithResult(0, null)
            }
            // Any other action belongs to OrderFragment
            else -> {
                val orderFragment = fragment as OrderFragment
                orderFragment.analyticsService.trackCloseClick()
                // The close click is tracked before the order is closed.
                orderFragment.closeOrder(2, false, false)
            }
        }
    }

    companion object {
        const val ACTION_CLOSE = 0
    }
}
