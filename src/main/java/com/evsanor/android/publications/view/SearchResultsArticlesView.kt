/*
 * A themed FrameLayout that shows article search results in a grid RecyclerView and turns item
 * actions from that list into article, menu and section navigation. bind builds the
 * SearchResultsArticlesAdapter, grid layout, scroll listener, popup presenter and LiveData
 * observers, then stores onClear to detach them later. The view model, lifecycle owner and see-all
 * listener are held weakly, so each use goes through get() and does nothing once they are gone.
 * onDetachedFromWindow saves carousel and layout state into the view model's resultCache and runs
 * onClear, and the next bind restores that state, so showingAllResults must be set before bind and
 * stay the same until detach.
 */
package com.evsanor.android.publications.view

import android.content.Context
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import navigation.HostActivity
import app.di.ServiceLocator
import app.mylibrary.NewspaperOpener
import app.publications.SearchViewModel2 as SearchViewModel
import app.publications.listeners.SearchArticlesCallback
import app.publications.listeners.SearchArticlesScrollListener
import app.publications.listeners.SearchSectionObserver
import app.publications.listeners.SearchStatusObserver
import com.nacion2.xalokpaper2.R
import com.evsanor.android.core.RouterFragment
import com.evsanor.android.mylibrary.NewspaperInfo
import com.evsanor.android.publications.adapter.SearchPagerSeeAllListener
import com.evsanor.android.publications.adapter.SearchResultsArticlesAdapter
import com.evsanor.android.publications.adapter.SearchResultsSection
import com.evsanor.android.reading.nativeflow.ArticlePopupPresenter
import com.evsanor.android.reading.nativeflow.model.HomeFeedSection
import com.evsanor.android.reading.nativeflow.vh.FlowItemViewHolder
import decoration.SpacingItemDecoration
import grid.SpanSizeFactory
import preview.ArticlePreviewLayoutManager
import app.comments.model.Comment
import content.PageSet
import home.ClickHandler
import io.ArticleOpenOptions
import services.DefaultServices
import model.Article
import translation.TranslationHolder
import device.DeviceInfo
import replies.ListItem
import replies.ReplyModel
import feed.MonitorFeed
import requests.FeedRequest
import listeners.ActionListener
import java.lang.ref.WeakReference
import java.util.Date

class SearchResultsArticlesView(private val activity: HostActivity) :
    FrameLayout(
        ContextThemeWrapper(
            activity as Context,
            R.style.Theme_Pressreader_Base_DayNight
        )
    ), ActionListener {
    /**
     * Yields "articlesTabtrue" or "articlesTabfalse", so the all-results and suggestions tabs keep
     * separate saved layout states in resultCache; if showingAllResults changes between bind and
     * detach, the save and the restore use different entries.
     */
    private val viewStateKey: String
        get() = "articlesTab$showingAllResults"

    /**
     * Marker list item with type code 27 and no key; its id comes from the identity hash code, so
     * two instances get different ids.
     */
    class HeaderItem : ListItem {
        override fun getKey(): String? {
            return null
        }

        override fun getItemId(): Long {
            return hashCode().toLong()
        }

        override fun getType(): Int {
            return 27
        }
    }

    /**
     * Marker item with type code 21, with the same null key and hash-based id as HeaderItem.
     */
    class FooterItem : ListItem {
        override fun getKey(): String? {
            return null
        }

        override fun getItemId(): Long {
            return hashCode().toLong()
        }

        override fun getType(): Int {
            return 21
        }
    }

    /**
     * Marker item with type code 19, with the same null key and hash-based id as HeaderItem.
     */
    class LoadingItem : ListItem {
        override fun getKey(): String? {
            return null
        }

        override fun getItemId(): Long {
            return hashCode().toLong()
        }

        override fun getType(): Int {
            return 19
        }
    }

    /**
     * Marker item with type code 22, with the same null key and hash-based id as HeaderItem.
     */
    class DividerItem : ListItem {
        override fun getKey(): String? {
            return null
        }

        override fun getItemId(): Long {
            return hashCode().toLong()
        }

        override fun getType(): Int {
            return 22
        }
    }

    /**
     * Marker item with type code 20, with the same null key and hash-based id as HeaderItem.
     */
    class EmptyItem : ListItem {
        override fun getKey(): String? {
            return null
        }

        override fun getItemId(): Long {
            return hashCode().toLong()
        }

        override fun getType(): Int {
            return 20
        }
    }

    companion object {
        /**
         * Passed as both integer arguments to ArticlePreviewLayoutManager in bind.
         */
        const val initialValue = 0
    }

    /**
     * Both views are assigned in init only when the inflate result is non-null; otherwise any
     * later access throws UninitializedPropertyAccessException.
     */
    private lateinit var loadingStatusView: SearchResultsAllStatusView
    private lateinit var itemsRecycler: RecyclerView
    private var adapter: SearchResultsArticlesAdapter? = null
    private var flowController: ArticlePopupPresenter? = null
    /**
     * Set by bind and run once in onDetachedFromWindow, which then resets it to null so a second
     * detach does nothing.
     */
    var onClear: (() -> Unit)? = null
    /**
     * Read by bind for the adapter, for the choice of loading-state LiveData and for viewStateKey,
     * so it has to be set before bind is called.
     */
    var showingAllResults = false
    /**
     * When null, menu and section navigation fall back to the activity's root fragment.
     */
    var currentRouterFragment: RouterFragment? = null
    private var viewModelRef = WeakReference<SearchViewModel?>(null)
    private var lifecycleOwnerRef = WeakReference<LifecycleOwner?>(null)
    private var seeAllListenerRef = WeakReference<SearchPagerSeeAllListener?>(null)


    init {
        // Inflates the layout into this view using the same day/night theme as the constructor's
        // context.
        val v = LayoutInflater.from(
            ContextThemeWrapper(
                context,
                R.style.Theme_Pressreader_Base_DayNight
            )
        ).inflate(R.layout.search_results_articles_view, this)
        if (v != null) {
            loadingStatusView =
                v.findViewById(R.id.search_results_articles_loading_status_view)
            itemsRecycler = v.findViewById(R.id.search_results_articles_items_view)
        }
        // Lets children draw into the padding area instead of being clipped at it.
        clipToPadding = false
    }


    fun bind(
        lifecycleOwner: LifecycleOwner,
        viewModel: SearchViewModel,
        searchPagerSeeAllListener: SearchPagerSeeAllListener,
        isPressReader: Boolean
    ) {
        viewModelRef = WeakReference(viewModel)
        lifecycleOwnerRef = WeakReference(lifecycleOwner)
        seeAllListenerRef = WeakReference(searchPagerSeeAllListener)
        val themedContext = ContextThemeWrapper(
            context,
            R.style.Theme_Pressreader_Base_DayNight
        )
        val manager =
            ArticlePreviewLayoutManager(themedContext, initialValue, initialValue)
        adapter = SearchResultsArticlesAdapter(
            manager,
            this,
            viewModel,
            lifecycleOwner,
            isPressReader,
            showingAllResults
        ).apply {
            // The scroll listener is registered as a data observer, so it is told of adapter
            // changes along with the recycler and this view.
            registerAdapterDataObserver(SearchArticlesScrollListener(itemsRecycler, this@SearchResultsArticlesView))
        }

        val isTablet = DeviceInfo.isTablet()
        val tv = TypedValue()
        // Reads the column count resource with resolveRefs true; tv.data holds the integer.
        resources.getValue(R.integer.rss_column_count, tv, true)
        // Spacing uses the resource count only on tablets and one column on phones, while the grid
        // below always gets tv.data spans and SpanSizeFactory receives the isTablet flag along
        // with that count.
        val columns = if (isTablet) tv.data else 1

        for (i in 0 until itemsRecycler.itemDecorationCount) {
            itemsRecycler.removeItemDecorationAt(i)
        }

        itemsRecycler.addItemDecoration(SpacingItemDecoration().apply {
            this.columns = columns
        })

        val layoutManager = GridLayoutManager(context, tv.data)
        adapter?.let {
            layoutManager.K =
                SpanSizeFactory.create(isTablet, it, tv.data)
        }
        itemsRecycler.layoutManager = layoutManager


        // Restores the state that onDetachedFromWindow stored for this key; the argument is null
        // when nothing was cached or the view model has been collected.
        layoutManager.onRestoreInstanceState(viewModelRef.get()?.resultCache?.get(viewStateKey))

        // Any vertical movement publishes showingAllResults to titleLoading; scrolls with dy of
        // zero leave it unchanged.
        val scrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (dy != 0) {
                    viewModelRef.get()?.titleLoading?.setValue(showingAllResults)
                }
            }
        }
        itemsRecycler.addOnScrollListener(scrollListener)

        // The scroll listener is taken off around the programmatic jump to the top so that scroll
        // does not post to titleLoading, and is added back afterwards.
        adapter?.onSearchRequested = {
            itemsRecycler.removeOnScrollListener(scrollListener)
            if (layoutManager.g) {
                itemsRecycler.scrollToPosition(0)
            }
            itemsRecycler.addOnScrollListener(scrollListener)
        }

        itemsRecycler.adapter = adapter
        val itemsObserver = SearchSectionObserver(this)
        // homeFeed is observed on both tabs; only the loading-state source differs, merged states
        // for all results and suggestion states otherwise.
        viewModel.homeFeed.observe(lifecycleOwner, itemsObserver)
        val loadingStatusObserver =
            SearchStatusObserver(
                this
            )
        if (showingAllResults) {
            viewModel.mergedLoadingStates.observe(
                lifecycleOwner,
                loadingStatusObserver
            )
        } else {
            viewModel.suggestionLoadingStates.observe(
                lifecycleOwner,
                loadingStatusObserver
            )
        }

        // The presenter gets the default services and a SearchArticlesCallback wrapping this view,
        // which receives its popup callbacks.
        this.flowController = ArticlePopupPresenter(this.context).apply {
            services = DefaultServices.get()
        }.also {
            it.listener = SearchArticlesCallback(this)
        }

        this.loadingStatusView.button.setOnClickListener(ClickHandler(2, this))

        // Releases the presenter and detaches the observers registered above
        onClear = {
            NewspaperOpener.cancelAll()
            itemsRecycler.removeOnScrollListener(scrollListener)
            flowController?.let {
                // The presenter's listener, its disposables and its popup controller's listener
                // are all cleared so no callback reaches this view after clear.
                it.listener = null
                it.disposables.dispose()
                it.popupController?.listener = null
            }
            viewModelRef.get()?.homeFeed?.removeObserver(itemsObserver)
            if (showingAllResults) {
                // Mirrors the branch taken at registration, so the observer is removed from the
                // LiveData it was added to only while showingAllResults is unchanged since bind.
                viewModelRef.get()?.mergedLoadingStates?.removeObserver(loadingStatusObserver)
            } else {
                viewModelRef.get()?.suggestionLoadingStates?.removeObserver(loadingStatusObserver)
            }
        }
    }


    /**
     * Refresh, bookmark, header icon, expand, load more, newspaper and comment callbacks are
     * no-ops in this view.
     */
    override fun onRefresh() {}


    override fun onArticleBookmark(article: Article) {

    }

    /**
     * Maps the four search header kinds to a see-all section; other header kinds, or a see-all
     * listener that has been collected, cause nothing to happen.
     */
    override fun onHeaderClick(type: ReplyModel.ReplyAuthor, view: TextView, s: String?, date: Date?) {
        when (type) {
            ReplyModel.ReplyAuthor.SEARCH_PUBLICATIONS -> seeAllListenerRef.get()
                ?.seeAll(
                    SearchResultsSection.Kind.Publications
                )
            ReplyModel.ReplyAuthor.SEARCH_STORIES -> seeAllListenerRef.get()?.seeAll(
                SearchResultsSection.Kind.Articles
            )
            ReplyModel.ReplyAuthor.SEARCH_INTERESTS -> seeAllListenerRef.get()?.seeAll(
                SearchResultsSection.Kind.Interests
            )
            ReplyModel.ReplyAuthor.SEARCH_BOOKS -> seeAllListenerRef.get()
                ?.seeAll(SearchResultsSection.Kind.Books)
            else -> {}
        }
    }

    override fun onArticleShare(article: Article) {
        ServiceLocator.getInstance().cmService.shareArticle(
            this.activity.getActiveFragment(),
            article
        )
    }

    override fun onArticleClick(article: Article) {
        this.openArticle(article, null as TranslationHolder.ArticleResult?)
    }

    /**
     * The weak references themselves, not their targets, go into ArticleOpenOptions; the `!!`
     * throws if cmService is null, and shareHelper is told which tab opened the article only after
     * openWithOptions returns.
     */
    fun openArticle(article: Article, translation: TranslationHolder.ArticleResult?) {
        ServiceLocator.getInstance().cmService!!.openWithOptions(
            this.activity.getActiveFragment(),
            translation,
            article,
            ArticleOpenOptions(
                DefaultServices.get(),
                this.lifecycleOwnerRef,
                this.viewModelRef
            )
        )

        ServiceLocator.getInstance().shareHelper.showingAllResults =
            this.showingAllResults

    }

    override fun onArticleMenuClick(article: Article) {
        // Uses the router fragment set on this view when present, else the activity's root
        // fragment.
        ServiceLocator.getInstance().cmService.openArticleMenu(
            this.currentRouterFragment ?: this.activity.getRootFragment(),
            article
        )
    }

    override fun onHeaderIconClick(type: ReplyModel.ReplyAuthor, view: ImageView) {

    }

    override fun onPageSetClick(pageSet: PageSet, anchor: View) {
        flowController?.showPageSetMenu(pageSet, anchor)
    }

    override fun onExpandChanged(expanded: Boolean) {

    }

    override fun onArticleTextClick(article: Article, title: String?) {
        flowController?.showArticlePopup(article, title, false)
    }

    override fun onOpenHome() {
        ServiceLocator.getInstance().cmService.openHome(this.activity.getActiveFragment(), false, false, null)
    }

    override fun onArticleMoreClick(view: View?, article: Article) {
        // Shows the presenter's article menu anchored to the given view, which may be null.
        flowController?.showArticleMenu(0, 0, view, article, true)
    }

    override fun onLoadMore() {}

    override fun onSectionClick(section: HomeFeedSection) {
        // Type 7 ids are split on underscores and the second part is parsed as a Long, so
        // "feed_42" gives 42; an id with no underscore throws IndexOutOfBoundsException and a
        // non-numeric part throws NumberFormatException. Types other than 6 and 7 are ignored.
        if (section.type == 7) {
            val ids =
                section.id.split("_".toRegex()).toTypedArray()
            MonitorFeed(
                DefaultServices.get(),
                FeedRequest(ids[1].toLong(),
                            section.name
                )
            )
        } else if (section.type == 6) {
            ServiceLocator.getInstance().cmService.openSection(
                this.currentRouterFragment ?: this.activity.getRootFragment(),
                section
            )
        }
    }

    override fun onNewspaperClick(newspaperInfo: NewspaperInfo) {

    }

    override fun onCommentClick(article: Article, comment: Comment?) {
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Carousel state is saved for every currently attached child, and each result is cast to
        // FlowItemViewHolder before it is handed to the adapter.
        adapter?.also { adapter ->
            for (i in 0 until itemsRecycler.childCount) {
                adapter.saveCarouselState(
                    itemsRecycler.N(
                        itemsRecycler.getChildAt(
                            i
                        )
                    ) as FlowItemViewHolder<*>
                )
            }
        }
        // The value from the layout manager's h0 is stored under viewStateKey, and bind later
        // passes it to onRestoreInstanceState.
        viewModelRef.get()?.apply {
            resultCache?.put(
                viewStateKey,
                itemsRecycler.layoutManager?.h0()
            )
        }
        // Runs only after the state above is saved, because it detaches the observers and
        // listeners; the reset to null also drops the closure's captured references.
        onClear?.invoke()
        onClear = null
    }

}
