/*
 * Shows search suggestions as title rows and item rows, sending taps to an optional
 * SuggestionListener. The constructor list is submitted at once; ValuelessItem entries use the
 * title layout, all others the item layout, and binding fills the text and the clear button by the
 * item's concrete subclass.
 */
package io

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.nacion2.xalokpaper2.R

import app.catalog2.SearchItem

import androidx.recyclerview.widget.ListAdapter as SuggestionsListView

import logging.LogHelper

class SearchSuggestionsAdapter(
    data: List<SearchItem>,
) : SuggestionsListView<SearchItem, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    /**
     * Keeps the list given to the constructor; later submitList calls do not change it.
     */
    val items = data
    var listener: SuggestionListener? = null

    init {
        submitList(data)
    }

    override fun getItemViewType(i: Int): Int {
        // Title is ordinal 1 and Item ordinal 0; onCreateViewHolder picks the layout by comparing
        // against the same ordinals.
        return if (getItem(i) is SearchItem.ValuelessItem) ViewType.Title.ordinal else ViewType.Item.ordinal
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        val viewHolder = holder as SuggestionViewHolder
        val item = getItem(i) as SearchItem

        with(viewHolder) {
            if (item is SearchItem.NamedItem) {
                titleView.text = item.name

                // The listener is read at click time, so one set after binding still receives
                // taps, and while it is null taps do nothing. Selections from this adapter always
                // pass isSubmitted as true.
                itemView.setOnClickListener {
                    listener?.onSuggestionSelected(item.name, true)
                }
            } else if (item is SearchItem.EmptyItem) {
                titleView.text = itemView.context.resources.getString(R.string.history)
                clearButton?.visibility = View.VISIBLE
                clearButton?.setOnClickListener {
                    listener?.onClearHistory()
                }
            } else if (item is SearchItem.ErrorItem) {
                titleView.text = itemView.context.resources.getString(R.string.search_trending_title)
                // Visibility is set explicitly because a recycled holder may still show the clear
                // button from an EmptyItem bind; NamedItem binds leave it as it was.
                clearButton?.visibility = View.GONE
            } else if (item is SearchItem.LoadingItem) {
                titleView.text = itemView.context.resources.getString(R.string.suggestions)
                clearButton?.visibility = View.GONE
            } else {
                val logger = timber.log.Timber.Forest
                logger.w(
                    LogHelper.tagged(logger, "SearchSuggestionsAdapter", "Unknown item ")
                        .append(item::class).toString()
                )
            }
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        return LayoutInflater.from(viewGroup.context)
            .inflate(
                if (i == ViewType.Title.ordinal) R.layout.search_suggestion_title else R.layout.search_suggestion_item,
                viewGroup,
                false
            )
            .let {
                SuggestionViewHolder(it)
            }
    }

    inner class SuggestionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById<TextView>(R.id.title)
        /**
         * Looked up in either layout and used with safe calls, so a layout without
         * R.id.clear_button leaves it null.
         */
        val clearButton = itemView.findViewById<View>(R.id.clear_button)
    }

    class DiffCallback : DiffUtil.ItemCallback<SearchItem>() {
        override fun areItemsTheSame(oldItem: SearchItem, newItem: SearchItem): Boolean {
            // The class must match; any two ValuelessItem instances of that class then count as
            // the same, and NamedItem instances match by name, so two NamedItem entries named news
            // are one item and only equals decides whether it changed.
            return oldItem::class == newItem::class && (newItem is SearchItem.ValuelessItem
                    || (newItem is SearchItem.NamedItem
                    && oldItem is SearchItem.NamedItem
                    && newItem.name == oldItem.name))
        }

        override fun areContentsTheSame(oldItem: SearchItem, newItem: SearchItem): Boolean {
            return oldItem == newItem
        }
    }

    companion object {
        val DIFF_CALLBACK = DiffCallback()
    }

    enum class ViewType {
        Item, Title
    }

    interface SuggestionListener {

        fun onSuggestionSelected(text: String, isSubmitted: Boolean)

        fun onClearHistory()
    }
}
