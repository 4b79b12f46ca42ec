/*
 * Feeds search results into a RecyclerView as publication thumbnails, a sorting spinner row and,
 * while more pages exist, a trailing loading row. ListAdapter holds the data, and hasMore adds the
 * extra footer position. Binding a position near the end starts the next page request through the
 * search view model. View types 4, 25 and 16 map to thumbnail, sorting and loading cells.
 */
package io

import android.graphics.Point
import android.view.ViewGroup
import android.widget.Spinner

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import app.publications.SearchViewModel2

import com.nacion2.xalokpaper2.R
import com.evsanor.android.publications.adapter.ResultViewHolder
import com.evsanor.android.publications.adapter.SortSelectionListener
import com.evsanor.android.publications.adapter.SortSpinnerAdapter
import com.evsanor.android.publications.model.HubItemView
import com.evsanor.android.publications.model.PublicationsSearchResult
import com.evsanor.android.v2.thumbnail.view.ThumbnailView

import java.lang.ref.WeakReference

import kotlin.jvm.internal.Ref

import app.ui2.Resource

import consumers.CloseableConsumer
import extensions.ViewExtensions
import app.issues.WrappedFunctionConsumer
import search.SearchResultFunction
import app.publications.search.SearchResultMapper
import app.publications.search.SearchResultPostLambda
import app.publications.search.PublicationsErrorHandler

class SearchResultsPublicationsAdapter(
    private val thumbnailSize: Point,
    private val subscription: io.reactivex.disposables.CompositeDisposable,
    private val viewModel: SearchViewModel2,
) : ListAdapter<HubItemView, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    private val fullWidthCells = false
    /**
     * True while a loading footer follows the data; it starts true, so a non-empty list first
     * shows with a footer.
     */
    private var hasMore: Boolean = true

    /**
     * Half of this page size sets how close to the end binding must reach before the next page is
     * requested.
     */
    private val loadMoreThreshold = viewModel.rowsPerPage

    /**
     * Notifies only when the value flips: the footer sits at index super.getItemCount(), one past
     * the last data item, so it is removed there when hasMore turns false and inserted there when
     * it turns true.
     */
    fun setHasMore(g1: Boolean) {
        val g2 = hasMore
        hasMore = g1

        if (g2 != g1) {
            if (g2) {
                notifyItemRemoved(super.getItemCount())
            } else {
                notifyItemInserted(super.getItemCount())
            }
        }
    }

    /**
     * Adds the footer only to a non-empty list: 10 items with hasMore give 11, 10 without give 10,
     * and 0 items give 0 either way.
     */
    override fun getItemCount(): Int {
        return super.getItemCount().takeIf { it > 0 }?.plus(if (hasMore) 1 else 0) ?: 0
    }

    override fun getItemViewType(i: Int): Int {
        // Positions past the data are the footer and get type 16, the loading cell.
        val item = if (i < super.getItemCount()) getItem(i) as HubItemView else null
        return item?.type ?: 16
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        val viewHolder = holder as ResultViewHolder

        val item: HubItemView? = if (i < super.getItemCount()) {
            getItem(i)
        } else {
            null
        }
        if (item is HubItemView.Sorting) {
            val searchRepository: SearchViewModel2 = viewModel

            val currentSorting = searchRepository.searchRepository.searchViewModel.sorting

            val searchReference = WeakReference(viewModel)
            val selectedSorting = Ref.IntRef()
            // Picks the spinner position whose order matches the current sorting, falling back to
            // the first option when none matches; the IntRef is shared with the spinner adapter
            // and the selection listener so all see the same index.
            selectedSorting.element = viewHolder.sortOptions.indexOfFirst { it.order == currentSorting }
            if (selectedSorting.element < 0) {
                selectedSorting.element = 0
            }

            val sortingAdapter = SortSpinnerAdapter(
                androidx.core.content.ContextCompat.getColor(viewHolder.itemView.context, R.color.pressreader_main_green),
                androidx.core.content.ContextCompat.getColor(viewHolder.itemView.context, R.color.colorSecondary),
                viewHolder.itemView.context,
                viewHolder.sortOptions,
                selectedSorting
            )
            sortingAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

            viewHolder.itemView.findViewById<Spinner>(R.id.publications_sorting_spinner)
                .apply {
                    adapter = sortingAdapter
                    setSelection(selectedSorting.element, false)
                    onItemSelectedListener = SortSelectionListener(sortingAdapter, selectedSorting, searchReference)
                }

        } else if (item is HubItemView.Publication) {
            val itemView = viewHolder.itemView as ThumbnailView
            val newspaperItem = item.firstItem().newspaper

            // The fixed flags turn off description, download tag and service tag, with no grace
            // period mode.
            itemView.bind(
                SearchResultPublicationItem(
                    newspaperItem,
                    subscription,
                    viewModel.searchQuery,
                    thumbnailSize.x,
                    thumbnailSize.y,
                    false,
                    false,
                    false,
                    null,
                    480
                )
            )

        }

        // Near the end of the list: request the next page of results
        if (i > itemCount - loadMoreThreshold / 2 && hasMore) {
            // Reached when the position is past itemCount minus half a page, counting the footer:
            // with rowsPerPage 20 and 40 items plus footer (41), positions 32 to 40 qualify, since
            // 41 - 20 / 2 = 31.
            val searchViewModel = viewModel.searchRepository.searchViewModel

            val currentResource = searchViewModel.results.value
            // Nothing is requested while results are Loading, nor unless the current resource is
            // stale and already holds newspapers.
            if (currentResource !is Resource.Loading) {
                val resourceResult = currentResource as Resource<PublicationsSearchResult>?
                val searchResult = resourceResult?.data
                val dataList = searchResult?.newspapers?.data

                if (resourceResult?.stale == true && !dataList.isNullOrEmpty()) {

                    // toLoading(true) derives a loading resource from the current one, posted only
                    // when non-null and before the request starts.
                    val loadingResource = resourceResult.toLoading(true)
                    if (loadingResource != null) {
                        searchViewModel.results.value = loadingResource
                    }

                    // Searches the filter's first service with the query (empty when null),
                    // passing the number of newspapers already loaded and the current sorting;
                    // SearchResultMapper combines the response with the existing list, observed on
                    // the main thread.
                    val searchRequest = io.reactivex.internal.operators.single.SingleMap(
                        searchViewModel.searchRepository.search(
                            searchViewModel.filter.services[0],
                            searchViewModel.filter.query.orEmpty(),
                            dataList.size,
                            searchViewModel.sorting
                        ).onTerminateDetach(),
                        SearchResultFunction(0, SearchResultMapper(dataList, searchViewModel))
                    ).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    // Success goes to SearchResultPostLambda and errors to
                    // PublicationsErrorHandler, both given the loading resource; the observer is
                    // stored in suggestDisposable.
                    val searchApiRequest = io.reactivex.internal.observers.ConsumerSingleObserver(
                        WrappedFunctionConsumer(3, SearchResultPostLambda(searchViewModel, loadingResource, dataList)),
                        CloseableConsumer(1, PublicationsErrorHandler(searchViewModel, loadingResource))
                    )
                    searchRequest.subscribe(searchApiRequest)
                    searchViewModel.suggestDisposable = searchApiRequest
                }
            }
        }
    }

    /**
     * Height follows fullWidthCells, which is false, so thumbnail cells wrap their content; any
     * type other than 4, 16 or 25 throws.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        return when (i) {
            4 -> {
                ThumbnailView(viewGroup.context, null).apply {
                    layoutParams = RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        if (fullWidthCells) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                }.let {
                    ResultViewHolder(it)
                }
            }
            16 -> {
                ViewExtensions.layoutInflater(viewGroup).inflate(R.layout.pr_loading_cell, viewGroup, false)
                    .let {
                        ResultViewHolder(it)
                    }
            }
            25 -> {
                ViewExtensions.layoutInflater(viewGroup).inflate(R.layout.sorting_item, viewGroup, false)
                    .let {
                        ResultViewHolder(it)
                    }
            }
            else -> throw IllegalArgumentException("SearchResultsPublicationsAdapter.createView invalid viewType $i")
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        val viewHolder = holder as ResultViewHolder
        super.onViewRecycled(viewHolder)

        // Sorting rows are skipped; other holders recycle only when their view is a ThumbnailView,
        // so loading cells pass the safe cast untouched.
        if (viewHolder.getItemViewType() != 25) {
            (viewHolder.itemView as? ThumbnailView)?.recycle()
        }
    }

    class DiffCallback : DiffUtil.ItemCallback<HubItemView>() {
        override fun areItemsTheSame(oldItem: HubItemView, newItem: HubItemView): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: HubItemView, newItem: HubItemView): Boolean {
            return oldItem.equalsByIds(newItem)
        }
    }

    companion object {
        /**
         * One shared callback instance is handed to the ListAdapter constructor.
         */
        val DIFF_CALLBACK = DiffCallback()
    }
}
