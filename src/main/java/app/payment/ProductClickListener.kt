package app.payment

import android.view.View
import app.billing.FeaturedProduct

/** A featured subscription's row or its subscribe button (kind 0): the subscription is bought. */
class ProductClickListener(
    private val kind: Int,
    private val fragment: PaymentOptionsFragment,
    private val product: FeaturedProduct,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (kind != 0) return
        val activity = fragment.activity ?: return
        fragment.viewModel.purchase(activity, product.product)
    }
}
