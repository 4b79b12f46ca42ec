/*
 * Shows each publication id as a centred text card of fixed width in a horizontal list, and bolds
 * the one equal to the selected id.
 */
package app.bundle

import android.content.Context
import android.graphics.Typeface
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * The publications a bundle product covers, in a row of cards [itemWidth] wide; the publication the
 * payment screen was opened for ([selectedId]) stands out in bold.
 */
class PublicationsAdapter(
    private val context: Context,
    private val publications: List<String>,
    private val selectedId: String?,
    private val itemWidth: Int,
) : RecyclerView.Adapter<PublicationsAdapter.ViewHolder>() {

    class ViewHolder(val label: TextView) : RecyclerView.ViewHolder(label)

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        /**
         * A horizontal layout is set only when the RecyclerView has no layout manager, so one set
         * by the caller is kept.
         */
        if (recyclerView.layoutManager == null) {
            recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val label = TextView(context).apply {
            // The width comes from itemWidth and the height wraps the text, so every card is
            // equally wide.
            layoutParams = RecyclerView.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
            gravity = Gravity.CENTER
        }
        return ViewHolder(label)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val cid = publications[position]
        holder.label.text = cid
        // The typeface is set on every bind because a recycled holder that was bold must go back
        // to normal.
        holder.label.setTypeface(null, if (cid == selectedId) Typeface.BOLD else Typeface.NORMAL)
    }

    override fun getItemCount(): Int = publications.size
}
