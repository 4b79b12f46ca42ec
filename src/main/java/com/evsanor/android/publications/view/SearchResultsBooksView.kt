/*
 * Shows book search results in a grid and loads further pages as the user scrolls near the end. A
 * host sets viewModelRef and attaches a BooksAdapter to itemsRecycler; the view then observes
 * Resource values and pushes the books into the adapter. When the adapter reports the scroll
 * position, onLoadMore posts a loading state, queries the repository with the view model's last
 * query and continuation, and hands the result to ResultsMergeLambda. On detach it stores the
 * grid's scroll state in the view model's resultCache and runs onClear once.
 */
package com.evsanor.android.publications.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import books.Book
import com.nacion2.xalokpaper2.R
import com.evsanor.android.publications.adapter.BooksAdapter
import com.evsanor.android.publications.model.HubItem
import com.evsanor.android.view.LoadingStatusView
import app.ui2.Resource
import decoration.SpacingItemDecoration
import app.di.ServiceLocator
import app.mylibrary.OpenBookHelper
import app.publications.listeners.BooksResultObserver
import listeners.MarkerItem
import repository.BooksRepository
import app.publications.ResultsMergeLambda
import app.publications.SearchErrorLambda
import app.publications.SearchViewModel2 as SearchViewModel
import java.lang.ref.WeakReference

class SearchResultsBooksView : FrameLayout, Observer<Resource<*>>, BooksAdapter.LoadMoreListener {

    /**
     * Invoked once from onDetachedFromWindow and then set to null, so a later detach does not run
     * it again.
     */
    var onClear: (() -> Unit)? = null

    private val disposables: io.reactivex.disposables.CompositeDisposable = io.reactivex.disposables.CompositeDisposable()
    private val viewStateKey = "booksTab"
    lateinit var loadingStatusView: LoadingStatusView
    private var openBookHelperRef: WeakReference<OpenBookHelper>? = null
    private var booksRepositoryRef: WeakReference<BooksRepository>? = null
    /**
     * Starts as an empty reference, so onLoadMore and onBookClick do nothing until a host assigns
     * a view model.
     */
    var viewModelRef: WeakReference<SearchViewModel> = WeakReference(null)
    private val cellSpacing: Int
    private val verticalCellSpacing : Int
    /**
     * Fixed at -1, so the constructor always takes the left padding from the
     * publications_edge_padding dimension.
     */
    private val edgePadding: Int = -1

    val presenter = BooksResultObserver(this, context)
    lateinit var itemsRecycler: RecyclerView
    /**
     * Set from each result in onChanged; once false, onLoadMore stops requesting pages until a
     * Success result sets it again.
     */
    private var hasMore = true

    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : super(context, attrs) {

        verticalCellSpacing = this.resources.getDimensionPixelOffset(R.dimen.publications_publication_vertical_cell_spacing)
        cellSpacing = resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_spacing)
        val root = LayoutInflater.from(context).inflate(R.layout.search_results_publications_view, this, true)
        root?.run {
            loadingStatusView =
                findViewById(R.id.search_results_publications_loading_status_view)
            itemsRecycler = findViewById(R.id.search_results_publications_items_view)
            // Removes every decoration already on the recycler, so the spacing decoration added
            // below is the only one.
            while (itemsRecycler.itemDecorationCount > 0) {
                itemsRecycler.removeItemDecorationAt(0)
            }

            val columnCount = resources.getInteger(R.integer.publications_column_count)
            val layoutManager = GridLayoutManager(context, columnCount)
            layoutManager.orientation = RecyclerView.VERTICAL
            layoutManager.spanSizeLookup = MarkerItem(this@SearchResultsBooksView, columnCount)
            itemsRecycler.layoutManager = layoutManager
            val decoration = SpacingItemDecoration(verticalCellSpacing)
            decoration.excludedClasses = arrayListOf<Class<*>>(ServiceSelectionFrameLayout::class.java)
            itemsRecycler.addItemDecoration(decoration)
            val leftPadding = if (edgePadding > 0 ) edgePadding else  resources.getDimensionPixelOffset(R.dimen.publications_edge_padding)
            // The right padding is reduced by the cell spacing; for example, a left padding of 16
            // px and a cell spacing of 8 px give a right padding of 8 px.
            var rightPadding = leftPadding - cellSpacing
            itemsRecycler.setPadding(
                leftPadding,
                itemsRecycler.paddingTop,
                rightPadding,
                itemsRecycler.paddingBottom
            )
        }
    }

    constructor(context: Context, openBookHelper: OpenBookHelper, booksRepository : BooksRepository) : this(context, null) {
        openBookHelperRef = WeakReference(openBookHelper)
        booksRepositoryRef = WeakReference(booksRepository)
    }

    /**
     * Fetches the next page only once the last visible index passes the total minus half a page;
     * with a page size of 20 and 40 items, index 31 triggers a load and index 30 does not.
     */
    override fun onLoadMore(lastVisible: Int, total: Int) {
        val viewModel = viewModelRef.get() ?: return
        val limit = viewModel.searchPageSize
        val isLoadMore = lastVisible > total - limit / 2
        if (!isLoadMore || !hasMore) {
            return
        }
        val subject = viewModel.suggestionResults
        // A Loading value means a page request is already in progress, so no second request is
        // started.
        when (subject.value) {
            is Resource.Loading<*> -> return
            else -> {}
        }

        // The current list is read before the loading state replaces it, so the merge step
        // receives the items already shown.
        val currentData = (subject.value as Resource<*>?)?.data as List<Book>?
        subject.postValue((subject.value as Resource<List<Book>>?)?.toLoading(true))
        // The request runs on the io scheduler, and its result is delivered on the main thread so
        // the LiveData and the adapter are updated there.
        val single = viewModel.booksRepository.getBooksByQuery(
            limit,
            viewModel.lastQuery,
            viewModel.continuation
        )
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .onTerminateDetach()
        val onSuccess = ResultsMergeLambda(currentData, viewModel)
        val onError = SearchErrorLambda(viewModel)
        val observer = io.reactivex.internal.observers.ConsumerSingleObserver<books.BookSearchResult>({ onSuccess(it) }, { onError(it) })
        single.subscribe(observer)
        // Held in the view model's suggestDisposable rather than in this view's disposables, so
        // clearing on detach does not cancel a page request that is already running.
        viewModel.suggestDisposable.add(observer)
    }

    override fun onBookClick(book: Book) {
        viewModelRef.get()?.run {
            selectedSuggestion.setValue(book)
            // ServiceLocator.getInstance().shareHelper.setAutoSwipePage(false) (the tracker has no such event)
        }
    }

    /**
     * itemsRecycler must already have a BooksAdapter before the first result arrives, otherwise
     * the cast throws.
     */
    override fun onChanged(result: Resource<*>) {
        val selectionAdapter = itemsRecycler.adapter as BooksAdapter
        when (result) {
            is Resource.Success<*> -> {
                val items = (result.data as Iterable<Book>).map(HubItem::SingleBook)
                selectionAdapter.setItems(items)
                // Whether more pages can be loaded is taken from the result's stale flag.
                hasMore = result.stale
            }
            is Resource.Loading<*> -> {
                val data = result.data as Collection<*>?
                if (data.isNullOrEmpty()) {
                    selectionAdapter.setItems(null)
                }
            }
            is Resource.Empty<*> -> {
                hasMore = false
                selectionAdapter.setItems(null)
                selectionAdapter.notifyDataSetChanged()
            }
            else -> {
                hasMore = false
            }
        }
    }

    /**
     * Saves the grid's scroll position under "booksTab" so it can be restored later, then clears
     * this view's subscriptions and runs the detach callback.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        viewModelRef.get()?.run {
            resultCache?.put(
                viewStateKey,
                itemsRecycler.layoutManager?.onSaveInstanceState()
            )
        }
        disposables.clear()
        onClear?.invoke()
        onClear = null
    }

    /**
     * Only the bottom padding changes; the other three sides keep their current values.
     */
    fun setBottomOffset(offset : Int) {
        itemsRecycler.setPadding(itemsRecycler.paddingLeft, itemsRecycler.paddingTop, itemsRecycler.paddingRight, offset)
    }

    fun setTopOffset(offset : Int) {
        itemsRecycler.setPadding(itemsRecycler.paddingLeft, offset, itemsRecycler.paddingRight, itemsRecycler.paddingBottom)
    }

    companion object {
        const val initialValue = 0
    }
}
