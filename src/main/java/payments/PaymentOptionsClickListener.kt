package payments

import android.view.View
import com.evsanor.android.ui.OrderFragment

/**
 * The order screen's "see all payment options": the issue is ordered, and an issue that must be
 * bought opens the payment options (the order helper does that from the server's answer).
 */
class PaymentOptionsClickListener(private val fragment: OrderFragment, private val source: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.placeOrder(source)
    }
}
