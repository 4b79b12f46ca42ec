/*
 * Shows interest search results as a grid and connects that grid to a search view model. The
 * constructor only inflates the layout, themed with Theme_Pressreader_Base_DayNight. The static
 * bind function builds the adapter, layout manager, spacing and scroll listener, restores the
 * saved scroll position from the view model's resultCache, and observes mappedNewspapers and
 * readerResults. bind must run before the view is detached, since onDetachedFromWindow saves the
 * scroll state under the same key and then runs the detach action that bind stores in onClear.
 */
package com.evsanor.android.publications.view

import android.content.Context
import android.os.Parcelable
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.ActivityHost
import com.nacion2.xalokpaper2.R
import com.evsanor.android.view.LoadingStatusView
import decoration.SpacingItemDecoration
import io.InterestsAdapter
import listeners.CategoriesObserver
import listeners.CountriesObserver
import listeners.InterestsSpanSizeLookup
import app.publications.listeners.SearchInterestsDetachAction
import app.publications.listeners.SearchInterestsScrollListener
import app.publications.SearchViewModel2 as SearchViewModel
import java.lang.ref.WeakReference
import kotlin.math.max

/**
 * The ActivityHost is cast to Context, so it must be a Context or the constructor throws.
 */
class SearchResultsInterestsView (activity: ActivityHost) : FrameLayout(ContextThemeWrapper(activity as Context, R.style.Theme_Pressreader_Base_DayNight)){

    private val viewStateKey = "interestsTab"
    internal var viewModelRef: WeakReference<SearchViewModel> = WeakReference(null)
    private var lifecycleOwnerRef: WeakReference<LifecycleOwner> = WeakReference(null)
    private lateinit var loadingStatusView_: LoadingStatusView
    private lateinit var itemsRecycler: RecyclerView

    var adapter: InterestsAdapter? = null
    var onClear: (() -> Unit)? = null

    init {
        val root = LayoutInflater.from(ContextThemeWrapper(context, R.style.Theme_Pressreader_Base_DayNight))
            .inflate(R.layout.search_results_interests_view, this)
        root?.run {
            loadingStatusView_ = findViewById(R.id.search_results_interests_loading_status_view)
            itemsRecycler = findViewById(R.id.search_results_interests_items_view)
        }
        // Lets the grid's content draw inside the padding area.
        clipToPadding = false
    }

    /**
     * Saves the scroll state under "interestsTab", where bind reads it back, then runs the detach
     * action once.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        viewModelRef.get()?.run {
            resultCache?.put(
                viewStateKey,
                itemsRecycler.layoutManager?.onSaveInstanceState()
            )
        }
        onClear?.invoke()
        onClear = null
    }

    companion object {
        const val initialValue = 0

        @JvmStatic
        fun bind(view : SearchResultsInterestsView, owner : LifecycleOwner, viewModel : SearchViewModel) {

            view.viewModelRef = WeakReference(viewModel)
            view.lifecycleOwnerRef = WeakReference(owner)

            val itemListener = PublicationViewListeners()
            itemListener.listener = SearchResultsInterestsListener(view)

            val columnNumber = view.context.resources.getInteger(R.integer.interest_grid_column_count)
            val padding = view.context.resources.getDimension(R.dimen.search_result_interests_padding).toInt()

            val adapter = InterestsAdapter(itemListener, false).apply {
                // The card width fills the view minus a padding before each column and after the
                // last; for example, a 1000 px width, 3 columns and 10 px padding give (1000 − 40)
                // / 3 = 320. When the view has not been measured yet, max keeps the adapter's own
                // width.
                width = max(
                        width,
                        (view.width - (columnNumber + 1) * padding) / columnNumber
                )
            }
            view.adapter = adapter

            val layoutManager = GridLayoutManager(view.context, columnNumber).apply {
                spanSizeLookup = InterestsSpanSizeLookup()
            }
            val interestItemDecoration = SpacingItemDecoration(padding)

            view.itemsRecycler.run {
                setLayoutManager(layoutManager)
                val restoreKey = view.viewStateKey
                // The cached state is given to the new layout manager before the adapter is
                // attached; when no state was cached, the cast yields null.
                layoutManager.onRestoreInstanceState(view.viewModelRef.get()?.resultCache?.get(restoreKey) as Parcelable?)
                // Only the first decoration is removed, which replaces the single spacing
                // decoration added by an earlier bind.
                if (itemDecorationCount > 0) {
                    removeItemDecorationAt(0)
                }
                addItemDecoration(interestItemDecoration)
                setPadding(padding, padding, 0, 0)
                setAdapter(view.adapter)
                clearOnScrollListeners()
                addOnScrollListener(SearchInterestsScrollListener(view))
            }

            val categoriesObserver = CategoriesObserver(view)
            val countriesObserver = CountriesObserver(view)

            // Both observers follow the owner's lifecycle and update this view.
            viewModel.mappedNewspapers.observe(owner, categoriesObserver)
            viewModel.readerResults.observe(owner, countriesObserver)

            // Given both observers, so the action run on detach can work on the same observer
            // instances that were registered above.
            view.onClear = SearchInterestsDetachAction(
                    view,
                    categoriesObserver,
                    countriesObserver
            )
        }
    }
}
