/*
 * Builds the hub's publications list rows in code, with no layout file: each row is either a
 * padded spinner or a single padded text view. getItemViewType picks the holder kind from the
 * row's class, onCreateViewHolder builds the matching view, and onBindViewHolder fills only title
 * holders from the row's items. Rows reach the list through ListAdapter's submitted lists, and the
 * DIFF callback decides which rows are kept, moved or rebound.
 */
package com.evsanor.android.publications.adapter

import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.android.publications.model.HubItem
import com.evsanor.android.publications.model.HubItemView

/**
 * The rows of the hub's publications list ([HubItemView]s): a publication, book or filter row
 * shows its title and is handed to [onRowClick] when tapped; the loading row (type 16 without
 * co-branding) shows a progress spinner. Rows are diffed by their items ([HubItemView.equalsByIds]).
 */
class PublicationsListAdapter(
    private val onRowClick: (HubItemView<*>) -> Unit
) : ListAdapter<HubItemView<*>, RecyclerView.ViewHolder>(DIFF) {

    /** The search text the list was loaded for; titles are shown as they are. */
    var searchText: String? = null

    private class TitleHolder(val title: TextView) : RecyclerView.ViewHolder(title)

    private class LoaderHolder(view: ProgressBar) : RecyclerView.ViewHolder(view)

    /**
     * The holder kind comes from the row's class, not from HubItemView.type, so a CoBranding row
     * (also type 16) gets a title holder, whose text is empty because it has no items.
     */
    override fun getItemViewType(position: Int): Int =
        if (getItem(position) is HubItemView.Loader) TYPE_LOADER else TYPE_ROW

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context
        // 12 dp turned into pixels for the screen's density, e.g. 24 px at a density of 2.
        val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, context.resources.displayMetrics).toInt()
        val params = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return if (viewType == TYPE_LOADER) {
            LoaderHolder(ProgressBar(context).apply { layoutParams = params; setPadding(padding, padding, padding, padding) })
        } else {
            TitleHolder(TextView(context).apply {
                layoutParams = params
                gravity = Gravity.CENTER_VERTICAL
                setPadding(padding, padding, padding, padding)
            })
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A loader holder has nothing to bind.
        if (holder !is TitleHolder) return
        val row = getItem(position)
        // Items without a title (Loader, FeaturedDocumentItem) are skipped, so a Books row holding
        // a Loader and the books "A" and "B" shows "A, B".
        holder.title.text = row.items.mapNotNull { titleOf(it) }.joinToString(", ")
        // The listener is replaced on each bind, so a recycled view reports the row it now shows.
        holder.title.setOnClickListener { onRowClick(row) }
    }

    private fun titleOf(item: HubItem): String? = when (item) {
        is HubItem.Newspaper -> item.newspaper.title
        is HubItem.NewspaperFilter -> item.filter.title
        is HubItem.Category -> item.category.name
        is HubItem.SingleBook -> item.book.title
        else -> null
    }

    private companion object {
        const val TYPE_ROW = 0
        const val TYPE_LOADER = 1

        val DIFF = object : DiffUtil.ItemCallback<HubItemView<*>>() {
            // Matching by ids keeps a row whose flags changed in place; areContentsTheSame, using
            // full equality, then makes it rebind.
            override fun areItemsTheSame(oldItem: HubItemView<*>, newItem: HubItemView<*>): Boolean =
                oldItem.equalsByIds(newItem)

            override fun areContentsTheSame(oldItem: HubItemView<*>, newItem: HubItemView<*>): Boolean =
                oldItem == newItem
        }
    }
}
