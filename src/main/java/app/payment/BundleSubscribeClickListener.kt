package app.payment

import android.view.View
import com.evsanor.android.iap.IapProduct

/** A bundle card's subscribe button: the bundle's product is bought. */
class BundleSubscribeClickListener(
    private val fragment: PaymentOptionsFragment,
    private val product: IapProduct,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val activity = fragment.activity ?: return
        fragment.viewModel.purchase(activity, product)
    }
}
