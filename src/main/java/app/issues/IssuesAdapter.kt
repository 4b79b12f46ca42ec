package app.issues

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * The rows of an issues list shown as [config] says (the search text it was built for); each row
 * shows its item's text.
 */
class IssuesAdapter(val config: IssuesAdapterConfig) : RecyclerView.Adapter<IssuesAdapter.RowHolder>() {

    private val items = ArrayList<Any?>()

    class RowHolder(val text: TextView) : RecyclerView.ViewHolder(text)

    /** Shows [rows] instead of the rows shown (none for null). */
    fun setItems(rows: List<*>?) {
        items.clear()
        rows?.let { items.addAll(it) }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowHolder =
        RowHolder(TextView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        })

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        holder.text.text = items[position]?.toString() ?: ""
    }
}
