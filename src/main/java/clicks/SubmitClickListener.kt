package clicks

import android.view.View
import com.evsanor.android.ui.OrderFragment

/** Kind 1: the order screen's open button orders (or opens) the chosen issue. */
class SubmitClickListener(private val kind: Int, private val target: Any) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            else -> (target as OrderFragment).placeOrder(ORDER_FROM_BUTTON)
        }
    }

    private companion object {
        const val ORDER_FROM_BUTTON = 0
    }
}
