package com.evsanor.android.publications.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.publications.listeners.PublicationsListScrollListener
import com.evsanor.android.core.catalog.NewspaperFilter
import com.evsanor.android.publications.adapter.PublicationsListAdapter
import com.evsanor.android.publications.model.HubItemView

/**
 * The hub's publications list: its rows ([HubItemView]s) in [itemsRecycler]. A tapped row goes to
 * the list's listener; near the end of the list ([PublicationsListScrollListener]) the
 * [loadMoreListener] is asked for more.
 */
class PublicationsListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /** Hears a tapped row; [haveIssues] says whether the rows' publications open their issues. */
    fun interface Listener {
        fun onItemClick(item: HubItemView<*>, haveIssues: Boolean)
    }

    /** Asked for the next page when the list is scrolled near its end. */
    fun interface LoadMoreListener {
        fun onLoadMore(view: PublicationsListView)
    }

    val itemsRecycler: RecyclerView = RecyclerView(context)

    var loadMoreListener: LoadMoreListener? = null

    /** The filter mode the shown rows were loaded for; null before [setItems]. */
    var mode: NewspaperFilter.Mode? = null
        private set

    private var listener: Listener? = null
    private var haveIssues = false

    private val adapter = PublicationsListAdapter { row -> listener?.onItemClick(row, haveIssues) }

    init {
        itemsRecycler.layoutManager = LinearLayoutManager(context)
        itemsRecycler.adapter = adapter
        itemsRecycler.addOnScrollListener(PublicationsListScrollListener(this))
        addView(itemsRecycler, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    fun setHaveIssues(haveIssues: Boolean) {
        this.haveIssues = haveIssues
    }

    /** Shows [items], loaded for [searchText] in filter mode [mode]. */
    fun setItems(items: List<HubItemView<*>>, searchText: String?, mode: NewspaperFilter.Mode) {
        this.mode = mode
        adapter.searchText = searchText
        adapter.submitList(items)
    }
}
