/*
 * Routes a click to a host chosen at construction, casting the held object to the type the type
 * code requires.
 */
package app.popup2

import android.view.View
import app.ui.widgets.BookPurchasePopup
import app.popup.PopupFragment

// type 0: navigate back from the fragment; any other type: dismiss the popup
class ClickDispatcher(
    private val type: Int,
    private val thiz: Any
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                // A non-PopupFragment here throws ClassCastException; a null router skips the back
                // step.
                val fragment = thiz as PopupFragment
                fragment.getRouterFragment()?.handleBack()
                return
            }
            else -> {
                val popup = thiz as BookPurchasePopup
                popup.dismiss()
                return
            }
        }
    }
}
