/*
 * Inflates the bundle product card's layout and keeps its title, description, payment info,
 * subscribe button and issues list, each found once by id, so callers need no further lookups.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.nacion2.xalokpaper2.R

/** The views of a bundle product's card (layout payment_product_bundle). */
class PaymentProductBundleBinding private constructor(
    private val rootView: View,
    val tvTitle: TextView,
    val tvDescription: TextView,
    val tvPaymentInfo: TextView,
    val btnSubscribe: Button,
    val rvIssues: RecyclerView,
) : ViewBinding {

    override fun getRoot(): View = rootView

    /**
     * The constructor is private, so inflate() is the only way to build a binding.
     */
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): PaymentProductBundleBinding {
            // There is no parent and no attaching, so the caller must add the root to a container
            // itself.
            val root = inflater.inflate(R.layout.payment_product_bundle, null, false)
            return PaymentProductBundleBinding(
                root,
                root.findViewById(R.id.tvTitle),
                root.findViewById(R.id.tvDescription),
                root.findViewById(R.id.tvPaymentInfo),
                root.findViewById(R.id.btnSubscribe),
                root.findViewById(R.id.rvIssues),
            )
        }
    }
}
