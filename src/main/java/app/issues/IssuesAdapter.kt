package app.issues

import android.util.TypedValue
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.android.core.catalog.bundles.Bundle
import com.evsanor.android.core.purchase.BundleProduct
import com.evsanor.android.iap.IapProduct

/**
 * The rows of an issues list shown as [config] says: a store product (its title and price; picked, the config's
 * callbacks are told), a bundle product (its name and price; picked, the config's bundle listener is told), or any
 * other item's text.
 */
class IssuesAdapter(val config: IssuesAdapterConfig) : RecyclerView.Adapter<IssuesAdapter.RowHolder>() {

    private val items = ArrayList<Any?>()

    class RowHolder(val root: LinearLayout, val title: TextView, val price: TextView) : RecyclerView.ViewHolder(root)

    /** Shows [rows] instead of the rows shown (none for null). */
    fun setItems(rows: List<*>?) {
        items.clear()
        rows?.let { items.addAll(it) }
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
                holder.root.setOnClickListener { config.callbacks.listener?.onIapProductSelected(row) }
            }
            is BundleProduct -> {
                holder.title.text = row.name
                holder.price.text = row.formattedPrice
                // The bundle is the one the product sells (purchases name it by the product's id).
                holder.root.setOnClickListener { config.bundleListener?.onBundleSelected(Bundle(row.id.toString())) }
            }
            else -> {
                holder.title.text = row?.toString() ?: ""
                holder.price.text = ""
                holder.root.setOnClickListener(null)
            }
        }
    }
}
