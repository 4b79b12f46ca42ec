/*
 * Shows publication search results in a grid, observing Resource values and rebuilding the
 * adapter's list from them. A success result becomes a sorting header, then the publications in
 * existingItems, then the new publications not already among them; an empty result clears the
 * list. On detach the grid's layout state goes into the view model's result cache, then the
 * disposables are cleared and the onClear hook runs once.
 */
package com.evsanor.android.publications.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.nacion2.xalokpaper2.R
import com.evsanor.android.core.catalog.Publication
import com.evsanor.android.publications.model.HubItem
import com.evsanor.android.publications.model.HubItemView
import com.evsanor.android.publications.model.PublicationsSearchResult
import com.evsanor.android.view.LoadingStatusView
import decoration.SpacingItemDecoration
import io.SearchResultsPublicationsAdapter
import java.lang.ref.WeakReference
import app.ui2.Resource
import app.publications.SearchViewModel2 as SearchViewModel
import app.publications.listeners.PublicationsSpanSizeLookup
import app.publications.listeners.SearchLoadingObserver

class SearchResultsPublicationsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), Observer<Resource<*>> {

    /**
     * Runs on the next detach, then is set to null so a later detach does not run it again.
     */
    var onClear: (() -> Unit)? = null

    private val disposables = io.reactivex.disposables.CompositeDisposable()

    // A non-positive value falls back to the publications_edge_padding dimension
    private val edgePadding = -1

    // Collections
    val existingItems = arrayListOf<Publication>()

    private val verticalCellSpacing =
        resources.getDimensionPixelOffset(R.dimen.publications_publication_vertical_cell_spacing)

    private val cellSpacing = resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_spacing)

    private val helper = SearchLoadingObserver(this, context)

    /**
     * Empty until a caller sets it; held weakly so the view does not keep the view model alive,
     * and read only on detach.
     */
    var viewModelRef = WeakReference<SearchViewModel>(null)

    /**
     * Key under which the grid's layout state is stored in the view model's result cache.
     */
    private val stateKey = "publicationsTab"

    // View setup
    private lateinit var loadingStatusView: LoadingStatusView
    private lateinit var itemsRecycler: RecyclerView

    init {
        LayoutInflater.from(context).inflate(R.layout.search_results_publications_view, this)?.let { view ->
            loadingStatusView = view.findViewById(R.id.search_results_publications_loading_status_view)
            itemsRecycler = findViewById(R.id.search_results_publications_items_view)

            // Clears any decorations already on the recycler so the spacing decoration below is
            // the only one.
            while (itemsRecycler.itemDecorationCount > 0) {
                itemsRecycler.removeItemDecorationAt(0)
            }
            val columnCount = resources.getInteger(R.integer.publications_column_count)
            itemsRecycler.layoutManager = GridLayoutManager(context, columnCount).apply {
                orientation = RecyclerView.VERTICAL
                spanSizeLookup = PublicationsSpanSizeLookup(this@SearchResultsPublicationsView, columnCount)
            }
            val decoration = SpacingItemDecoration(verticalCellSpacing)
            decoration.excludedClasses = arrayListOf<Class<*>>(ServiceSelectionFrameLayout::class.java)
            itemsRecycler.addItemDecoration(decoration)

            // edgePadding is -1, so this always uses the publications_edge_padding dimension.
            // Example: edge 16 px and cell spacing 8 px give left padding 16 and right padding 8.
            var edge = edgePadding
            if (edge <= 0) {
                edge = resources.getDimensionPixelOffset(R.dimen.publications_edge_padding)
            }
            itemsRecycler.setPadding(
                edge,
                itemsRecycler.paddingTop,
                edge - cellSpacing,
                itemsRecycler.paddingBottom
            )
        }
    }

    override fun onChanged(result: Resource<*>) {
        // Throws if the recycler has no SearchResultsPublicationsAdapter, so one must be set
        // before results are observed.
        val adapter = itemsRecycler.adapter as SearchResultsPublicationsAdapter
        when (result) {
            is Resource.Success<*> -> {
                // A success result must carry a PublicationsSearchResult; its item list may be
                // null.
                @Suppress("UNCHECKED_CAST")
                val newspapers = (result.data as PublicationsSearchResult).newspapers.items as List<Publication>?
                val currentItems = newspapers?.let { list ->
                    val itemsWithoutExisting = arrayListOf<Publication>()
                    // New results equal to an entry of existingItems are dropped; the rest keep
                    // their order.
                    list.forEach { item ->
                        val containExisting = existingItems.contains(item)
                        if(!containExisting){
                            itemsWithoutExisting.add(item)
                        }
                    }
                    itemsWithoutExisting.map {
                        HubItemView.Publication(HubItem.Newspaper(it, false)) }.toMutableList<HubItemView>()
                }
                val existingHubItems = existingItems.map {
                    HubItemView.Publication(HubItem.Newspaper(it, false)) }.toMutableList<HubItemView>()

                // Example: existingItems [A] and results [A, B] give [Sorting, A, B]. With no new
                // results and no existing items the list stays empty with no header; a null list
                // skips this and the adapter gets null.
                currentItems?.let { current ->
                    if(current.size > 0 || existingHubItems.isNotEmpty()){
                        if(current.lastOrNull() !is HubItemView.Sorting){
                            current.add(0, HubItemView.Sorting())
                        }
                    }
                    if(existingHubItems.isNotEmpty()){
                        current.addAll(1, existingHubItems)
                    }
                }
                adapter.setItems(currentItems)
                adapter.onSourceChanged(result.tag)
            }
            is Resource.Empty -> {
                // An empty result removes all items and forces a full redraw; any other Resource
                // state leaves the list as it is.
                adapter.setItems(null)
                adapter.notifyDataSetChanged()
            }
            else -> {
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // Keeps the list state of this tab in the view model
        viewModelRef.get()?.let {
            it.resultCache?.put(stateKey, itemsRecycler.layoutManager?.onSaveInstanceState())
        }
        disposables.clear()
        onClear?.invoke()
        onClear = null
    }

    /**
     * Replaces only the bottom padding, leaving the edge paddings from init in place.
     */
    fun setBottomOffset(offset: Int) {
        itemsRecycler.setPadding(
            itemsRecycler.paddingLeft,
            itemsRecycler.paddingTop,
            itemsRecycler.paddingRight,
            offset
        )
    }

    companion object {
        const val DEFAULT_POSITION = 0
    }

}
