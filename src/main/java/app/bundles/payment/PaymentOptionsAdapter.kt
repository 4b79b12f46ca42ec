package app.bundles.payment

import android.util.TypedValue
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.android.core.purchase.BundleProduct
import com.evsanor.android.iap.IapProduct

/**
 * The rows of the bundle payment options: a single-issue product (its title and price; a tap buys
 * it, after a registration when the configuration asks for one) or a bundle product (its name and
 * price).
 */
class PaymentOptionsAdapter(
    rows: List<Any>,
    private val fragment: BundlePaymentOptionsFragment
) : RecyclerView.Adapter<PaymentOptionsAdapter.RowHolder>() {

    private val items = ArrayList<Any>(rows)

    class RowHolder(val root: LinearLayout, val title: TextView, val price: TextView) : RecyclerView.ViewHolder(root)

    fun setItems(rows: List<Any>) {
        items.clear()
        items.addAll(rows)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowHolder {
        val context = parent.context
        val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, context.resources.displayMetrics).toInt()
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            setPadding(padding, padding, padding, padding)
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        val title = TextView(context)
        val price = TextView(context)
        root.addView(title, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        root.addView(price, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        return RowHolder(root, title, price)
    }

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        when (val row = items[position]) {
            is IapProduct -> {
                // Before the store's details come, the server's name of the product stands.
                holder.title.text = row.title ?: row.name
                holder.price.text = row.formattedPrice
                holder.root.setOnClickListener {
                    fragment.withRegistration { fragment.viewModel.purchaseIap(fragment.requireActivity(), row) }
                }
            }
            is BundleProduct -> {
                holder.title.text = row.name
                holder.price.text = row.formattedPrice
                holder.root.setOnClickListener(null)
            }
        }
    }
}
