/*
 * Shows one collection's article feed as a list or grid under a toolbar that scrolls away and
 * changes colour, with a menu for switching to another collection. onCreateView sets up a
 * CollectionViewModel from the fragment arguments and observes three of its states. A successful
 * profile result builds the feed adapter over a CollectionSource and attaches the layout manager,
 * spacing decoration and toolbar scroll listener. The collections result shows or hides the menu
 * button, and the catalog result sets the title. Article-change events from the event bus rebind
 * the affected row through refreshArticle.
 */
package app.collection

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import events.ArticleChangedEvent as ArticleEvent
import app.collections.CatalogErrorHandler
import app.collections.CollectionViewModel
import app.collections.FirstOrEmptyHandler
import app.collections2.FeedAdapter
import services.DefaultServices
import app.common.listen
import app.decoration.GridSpacingDecoration
import device.DeviceInfo
import app.di.ServiceLocator
import app.di4.AppInitializer
import bus.EventBus
import app.feed.items.ListItem
import preview.ArticlePreviewGridLayoutManager as ArticleGridLayoutManager
import preview.ArticlePreviewLayoutManager
import listeners.ArticleListener
import app.feed.model.CollectionHelper
import app.collections.CollectionList
import app.comments.model.Comment
import app.pages.PageSet
import grid.SpanSizeFactory as SpanLookups
import app.feed.ui.ArticleFeedLayouts
import app.feed.viewholder.BaseViewHolder as BaseArticleHolder
import insets.InsetsHelper
import model.Article
import app.mylibrary.IssueLoader
import app.mylibrary.NewspaperOpener
import app.navigation.PageTracking
import app.providers.AppConfiguration
import app.reading.listeners.ReadingSource
import app.readlater.ColorEvaluator
import app.theme.ColorResolver
import app.ui.widgets.setLoadingState
import app.ui2.Resource
import app.viewmodel.getScrollProgress
import app.web.BaseFragment
import com.nacion2.xalokpaper2.R
import com.evsanor.android.core.catalog.CatalogFilters
import com.evsanor.android.core.catalog.NewspaperFilter
import com.evsanor.android.mylibrary.NewspaperInfo
import com.evsanor.android.reading.nativeflow.model.Collection
import com.evsanor.android.reading.nativeflow.model.HomeFeedSection
import com.evsanor.android.view.LoadingStatusView
import feed.ArticleFeedBase
import feed.CollectionSource
import app.accountlink.ImageScaleConsumer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.observers.CallbackCompletableObserver
import kotlin.math.abs
import kotlin.math.min

/**
 * Feed screen and ArticleListener at once: the adapter gets this fragment as its listener, so
 * article taps come back here, and several callbacks are left empty on purpose.
 */
open class CollectionFragment : BaseFragment(), ArticleListener {
    private val settings: AppConfiguration =
        ServiceLocator.getInstance().appConfig
    private val isTablet: Boolean = DeviceInfo.isTablet()
    /**
     * Assigned in onCreateView only when the app component exists, and used right after to build
     * the ViewModel.
     */
    private lateinit var viewModelProvider: ViewModelProvider.Factory
    internal var toolbar: Toolbar? = null
    private var loadingStatusView: LoadingStatusView? = null
    private var recyclerView: RecyclerView? = null
    private var adapter: ArticlePreviewAdapter? = null
    private var sectionSource: CollectionSource? = null
    /**
     * Kept so the listener can be removed before a new one is added when the profile state emits
     * again; otherwise each emission would stack another listener on the same RecyclerView.
     */
    private var toolbarScrollListener: RecyclerView.OnScrollListener? = null
    internal lateinit var viewModel: CollectionViewModel

    final override fun onArticleShown(article: Article) {
    }

    final override fun onLoadingChanged(loading: Boolean) {
    }

    final override fun openSidebar() {
        pageController.openCollections(activityAsMain?.router, null)
    }

    /**
     * With a current service that has collection support, the article's collection is resolved
     * first, and the page opens only when that Completable finishes on the main thread; otherwise
     * the article route opens at once.
     */
    final override fun openArticle(source: View, article: Article) {
        val service = ServiceLocator.getInstance().serviceManager.currentService
        if (service != null && CollectionHelper.isEnabled(service)) {
            CollectionHelper.resolveArticleCollection(
                service, article, RefreshCollectionAction(
                    this, article
                )
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    CallbackCompletableObserver(
                        ErrorToastAction(
                            this,
                            article
                        ),
                        OpenArticleAction(this, article)
                    )
                )
        } else {
            pageController.openArticleRoute(activityAsMain?.router, false, false, null)
        }
    }

    open fun updateCollectionsMenu(collectionsResource: Resource<CollectionList>) {
        val collectionsMenu =
            toolbar?.findViewById<ImageView>(R.id.collection_menu)
        // Visible only for a Success whose list is non-null and non-empty; Loading, Error, null
        // data and an empty list all hide the button.
        collectionsMenu?.visibility = if ((collectionsResource is Resource.Success<CollectionList>)
            && collectionsResource.data?.isEmpty() == false
        ) View.VISIBLE else View.GONE

    }

    open fun onCollectionsMenuClick(v: View) {
        val args = Bundle()
        // Without loaded collections the dialog is opened with an empty Bundle.
        viewModel.collectionsState.value?.data?.let { collections ->
            args.putString("COLLECTIONS_CID", viewModel.query)
            args.putParcelableArrayList("COLLECTIONS", collections)
            args.putString("COLLECTIONS_PROFILE_ID", collections.profileId)
        }

        // The result listener is registered before the dialog opens so its reply under the
        // "collections" key is not missed.
        dialogRouter?.listen(
            "collections"
        ) { key, bundle ->
            val cId = bundle.getString("COLLECTIONS_CID")
            val selectedCollection = bundle.getParcelable<Collection>("SELECTED_COLLECTION")
            val profileId = bundle.getString("SELECTED_COLLECTION_PROFILE_ID")
            // A reply without both a selected collection and a profile id is ignored, so closing
            // the dialog without a choice does nothing.
            if (selectedCollection != null && profileId != null) {
                pageController.openSelectedCollection(
                    dialogRouter,
                    cId,
                    selectedCollection,
                    profileId
                )
            }

        }
        pageController.openCollectionsDialog(dialogRouter, args)
    }

    /**
     * Retry from the loading status view reloads only the collections, not the feed.
     */
    private fun onRetryClick(view: View) {
        viewModel.loadCollections()
    }

    /**
     * With a null article the whole list is rebound. Otherwise only the row holding that article
     * is updated, and an article that is not in the list (index outside 0 until size) changes
     * nothing.
     */
    fun refreshArticle(article: Article?) {
        adapter?.run {
            val items = getItems()
            if (article != null) {
                val idx = indexOfArticle(article)
                if (idx in 0 until items.size) {
                    val holder = recyclerView?.findViewHolderForAdapterPosition(
                        idx
                    )
                    // A row that is on screen as a BaseArticleHolder is rebound in place without
                    // an item animation. A row off screen, or with another holder type, goes
                    // through notifyItemChanged. Example: 10 items, article at index 3 off screen
                    // gives notifyItemChanged(3).
                    if (holder is BaseArticleHolder<*>) {
                        bindItem(idx, holder)
                    } else {
                        notifyItemChanged(idx)
                    }
                }
            } else if (items.size > 0) {
                // Guarded by size > 0, so an empty adapter gets no range notification.
                notifyItemRangeChanged(0, items.size)
            }
        }
    }

    final override fun openArticleView(article: Article) {
        pageController.openArticlePage(activityAsMain?.router, null, article, sectionSource)
    }

    final override fun openSection(section: HomeFeedSection) {
    }

    final override fun bookmarkArticle(article: Article) {
    }

    final override fun onFeedLoaded() {
    }

    final override fun onFeedRefreshed() {
    }

    final override fun openNewspaper(info: NewspaperInfo) {
        // Opens the issue as a new issue with a progress display; the downloads started here are
        // cancelled in onDestroyView.
        val options = IssueLoader.LoadOptions(info)
        options.isNewIssue = true
        options.showProgress = true
        NewspaperOpener.startDownload(activityAsBase, options, null)
    }

    final override fun openArticleDetails(article: Article) {
        pageController.openArticleDetailsPage(activityAsMain?.router, article)
    }

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val mAppModule = AppInitializer.instance?.appComponent
        if (mAppModule != null) {
            viewModelProvider = mAppModule.viewModelProvider.get()
        }
        val view = inflater.inflate(R.layout.fragment_collection, container, false)
        // The ViewModel lives in the fragment's store, so it can outlive this view; the
        // selectedCollection == null check below makes the argument setup run only on the first
        // creation of the view.
        viewModel =
            ViewModelProvider(viewModelStore, viewModelProvider)[CollectionViewModel::class.java].apply {
                var collection = args.getParcelable<Collection>("COLLECTION")
                // Without a COLLECTION argument the feed falls back to a collection whose id is
                // "latest-news".
                if (collection == null) {
                    collection = Collection().apply {
                        id = "latest-news"
                    }
                }
                val profileId = args.getString("COLLECTION_PROFILE_ID")
                val cid = args.getString("CID")
                if (selectedCollection == null) {
                    selectedCollection = collection
                    query = cid
                    // The catalog lookup runs only when the feature is off, which is also the only
                    // case where the text title is shown. It searches with the default filter
                    // narrowed to the cid and marks catalogState as loading first. Its
                    // subscription goes into the ViewModel's disposables.
                    if (!CollectionViewModel.isFeatureEnabled()) {
                        cid?.let {
                            val filter: NewspaperFilter = CatalogFilters.defaultFilter()
                            filter.query = query
                            catalogState.value = Resource.Loading()
                            disposables.add(
                                lazyService.value.searchCatalog(filter)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(
                                        FirstOrEmptyHandler(this),
                                        CatalogErrorHandler(this)
                                    )
                            )
                        }
                    }
                    // A profile id in the arguments is published straight away as a Success, which
                    // builds the feed in the observer below. Without one, the collections are
                    // loaded for the cid. With neither, profileState is not set here.
                    if (!profileId.isNullOrEmpty()) {
                        profileState.value = Resource.Success(profileId, false)
                    } else if (cid != null) {
                        loadCollections()
                    }
                }
            }

        // LiveData delivers only after the view lifecycle starts, which is after this method
        // returns, so toolbar, loadingStatusView and recyclerView are assigned by the time these
        // observers run.
        viewModel.profileState.observe(viewLifecycleOwner) { resource ->
            if (resource != null) {
                // The fragment's current view, not the one being inflated here
                this@CollectionFragment.view?.let { rootView ->
                    setLoadingState(resource, loadingStatusView, null)
                    if (resource is Resource.Success) {
                        val articleSource = resource.data as String
                        recyclerView?.let { recycler ->
                            val context = rootView.context
                            // The adapter and its CollectionSource are built only once.
                            // onDestroyView does not clear them, so a recreated view reuses the
                            // same feed.
                            if (adapter == null) {
                                sectionSource = CollectionSource(
                                    DefaultServices.currentService(),
                                    articleSource,
                                    viewModel.selectedCollection
                                ).apply {
                                    listeners.add(ImageScaleConsumer(context))
                                }
                                // The settings flag chooses between the list and grid preview
                                // layout managers; isTablet becomes the adapter's grid mode.
                                adapter = ArticlePreviewAdapter(
                                    isTablet,
                                    this@CollectionFragment,
                                    sectionSource,
                                    if (!settings.features.useGridLayout) ArticlePreviewLayoutManager(
                                        context,
                                        0,
                                        0
                                    ) else ArticleGridLayoutManager(
                                        context,
                                        0,
                                        0
                                    ),

                                    )
                            }
                            val outValue = TypedValue()
                            // The decoration uses 1 column on phones and the rss_column_count
                            // resource value on tablets; the GridLayoutManager below always takes
                            // the resource value.
                            var spanCount = 1
                            context.resources.getValue(R.integer.rss_column_count, outValue, true)
                            if (isTablet) {
                                spanCount = outValue.data
                            }
                            // Old decorations are removed first so that repeated Success emissions
                            // do not add spacing twice.
                            while (recycler.itemDecorationCount > 0) {
                                recycler.removeItemDecorationAt(0)
                            }
                            recycler.addItemDecoration(
                                GridSpacingDecoration(0)
                                    .apply {
                                        columns = spanCount
                                        spacing = 0
                                    })
                            toolbar?.run {
                                toolbarScrollListener?.let { recycler.removeOnScrollListener(it) }
                                toolbarScrollListener = ToolbarScrollListener(this).also {
                                    recycler.addOnScrollListener(it)
                                }
                            }
                            // Example: with rss_column_count 3 on a tablet, the grid has 3 spans
                            // and the decoration 3 columns; on a phone the grid still has 3 spans
                            // but the decoration has 1.
                            val manager = GridLayoutManager(context, outValue.data)
                            adapter?.let {
                                manager.spanSizeLookup = SpanLookups.create(
                                    isTablet,
                                    it, outValue.data
                                )
                            }
                            recycler.layoutManager = manager
                            recycler.adapter = adapter
                            // A fresh preview layout manager is given to the adapter as its
                            // content resolver on every successful emission.
                            adapter?.setContentResolver(ArticlePreviewLayoutManager(rootView.context, 0, 0))
                        }
                    }
                }
            }
        }
        viewModel.collectionsState.observe(viewLifecycleOwner, { resource ->
            if (resource != null) updateCollectionsMenu(resource)
        })

        // The catalog name is shown after its last '/': "a/b/Title" becomes "Title", and a name
        // without '/' is shown whole.
        viewModel.catalogState.observe(
            viewLifecycleOwner
        ) { catalogResource ->
            val catalog =
                catalogResource?.data
            catalog?.run {
                if (name != null) {
                    toolbar?.findViewById<TextView>(R.id.toolbar_title)
                        ?.setText(name.substringAfterLast('/'))
                }
            }
        }

        toolbar = view.findViewById(R.id.collection_toolbar)
        loadingStatusView = view.findViewById(R.id.collection_loading_status_view)
        recyclerView = view.findViewById(R.id.collection_recycler_view)
        toolbar?.run {
            // Same last-'/' rule as the catalog title. The argument form keeps the whole title
            // when there is no '/', and a null title sets null text.
            findViewById<TextView>(R.id.toolbar_title).setText(
                viewModel.selectedCollection?.title?.let { it.substringAfterLast('/', it) }
            )
            // The text title and the logo are exclusive: the feature flag shows exactly one of
            // them.
            findViewById<View>(R.id.toolbar_title).visibility =
                if (!CollectionViewModel.isFeatureEnabled()) View.VISIBLE else View.GONE
            findViewById<View>(R.id.collection_logo).visibility =
                if (CollectionViewModel.isFeatureEnabled()) View.VISIBLE else View.GONE
            findViewById<View>(R.id.collection_back).setOnClickListener { activity?.onBackPressed() }
        }
        loadingStatusView?.button?.setOnClickListener { onRetryClick(it) }
        toolbar?.findViewById<ImageView>(R.id.collection_menu)?.setOnClickListener { onCollectionsMenuClick(it) }
        val root = view.findViewById<View>(R.id.root)
        InsetsHelper.applyInsets(root)
        // The subscription goes into the fragment's subscription container. Each ArticleEvent is
        // handled on the main thread, so refreshArticle touches the adapter only from the UI
        // thread.
        subscription.add(
            EventBus.instance.observe(
                ArticleEvent::class.java
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { evt: ArticleEvent ->
                        refreshArticle(
                            evt.article
                        )
                    }
                ))
        return view
    }


    final override fun onDestroyView() {
        super.onDestroyView()
        // Any newspaper downloads started by openNewspaper are cancelled with the view.
        NewspaperOpener.cancelAll()
        // The view references are cleared so the fragment does not hold destroyed views; adapter
        // and sectionSource stay in their fields.
        toolbar = null
        loadingStatusView = null
        recyclerView = null
    }

    /**
     * Scrolls back to the top. Past five viewport heights it scrolls smoothly, otherwise it jumps.
     * Example: height 1000 and offset 6000 scroll smoothly (6000 > 5000), while offset 3000 jumps.
     */
    final override fun onNavigateUp() {
        if (recyclerView == null) return
        val viewHeight = recyclerView!!.height
        val recycledFullHeight = viewHeight * 5
        if (recyclerView!!.computeVerticalScrollOffset() > recycledFullHeight)
            recyclerView!!.smoothScrollToPosition(0) else
            recyclerView!!.scrollToPosition(0)
    }

    final override fun onResume() {
        super.onResume()
        val currentService =
            ServiceLocator.getInstance().bmService
        // Each resume reports this screen to the tracking service as the HOME page type.
        currentService.setPage(
            this, PageTracking.PageType.HOME
        )
    }

    final override fun openComment(article: Article, comment: Comment) {
    }

    final override fun openArticleLink(article: Article, link: String) {
    }

    final override fun showPageSetMenu(pageSet: PageSet, anchor: View) {
    }

    /**
     * Moves the toolbar with the scroll and blends its background between two theme colours
     * according to scroll progress.
     */
    private class ToolbarScrollListener(toolbar: Toolbar) :
        RecyclerView.OnScrollListener() {
        private val toolbar: Toolbar
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            val toolbarHeight = toolbar.height.toFloat()
            // Scrolling down shifts the toolbar up by dy, with no lower bound in this branch.
            if (dy > 0) {
                toolbar.translationY = toolbar.translationY - dy
            } else {
                // When scrolling up or idle, any shift beyond the toolbar height is first clamped
                // to -height, then the toolbar moves back down, never past 0. Example: height 100,
                // translation -250, dy -30: clamped to -100, then min(-100 + 30, 0) gives -70.
                if (abs(toolbar.translationY) > toolbarHeight) {
                    toolbar.translationY = -toolbarHeight
                }
                if (toolbar.translationY < 0) toolbar.translationY = min(
                    toolbar.translationY - dy, 0f
                )
            }
            val animator: RecyclerView.ItemAnimator? = recyclerView.itemAnimator
            // While the item animator is running, the progress is 0, so the background uses the
            // start colour during item animations.
            val percent =
                if (animator != null && animator.isRunning) {
                    0f
                } else {
                    getScrollProgress(
                        toolbar.height,
                        recyclerView
                    )
                }
            val start = ColorResolver.resolveColor(
                recyclerView.context,
                R.color.colorSecondary
            )
            val end = ColorResolver.resolveColor(
                recyclerView.context,
                R.color.colorSecondaryVariant
            )
            // Blends colorSecondary into colorSecondaryVariant by percent, and the result is
            // converted to an Int colour.
            val bgColor = ColorEvaluator.evaluate(
                percent,
                start,
                end
            )
            toolbar.setBackgroundColor(bgColor.toInt())
        }

        init {
            this.toolbar = toolbar
        }
    }

    /**
     * Feed adapter whose grid mode puts every item in a single span instead of using the base span
     * rules.
     */
    private class ArticlePreviewAdapter : FeedAdapter {
        private val gridMode: Boolean

        constructor(
            gridMode: Boolean,
            collectionFragment: CollectionFragment,
            articleFeedBase: ArticleFeedBase?,
            articlePreviewLayoutManager: ArticlePreviewLayoutManager
        ) : super(
            requireNotNull(articleFeedBase), ArticleFeedLayouts.create(gridMode),
            collectionFragment,
            null,
            articlePreviewLayoutManager,
            ReadingSource.TopNews,
            false,
            null,
            null,
            null
        ) {
            this.gridMode = gridMode
            // Set before load(), so the first load already uses this prefetch value; load() starts
            // fetching the feed as soon as the adapter is built.
            prefetchCount = -1
            load()
        }

        override fun setSpans(results: MutableList<ListItem<Any?>>): MutableList<ListItem<Any?>> {
            // In grid mode every item takes one span, so a grid with 3 spans shows three items per
            // row; otherwise the base class assigns the spans.
            if (gridMode) {
                for (result in results) {
                    result.span = 1
                }
                return results
            }
            return super.setSpans(results)
        }
    }

    companion object {
        /** The article grid's column count on phones (tablets read rss_column_count). */
        const val SPAN_COUNT = 1
    }
}
