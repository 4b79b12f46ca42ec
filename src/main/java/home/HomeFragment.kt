/*
 * Runs the home screen: a grid feed of publications and articles with a toolbar, optional web home
 * page or banner ads, and menus that lead to issues, channels, collections, catalog and search.
 * onAttach fills the dependencies from the app component and subscribes to connectivity changes
 * and article-change events. onViewCreated builds the feed adapter once, using the lazily chosen
 * feed, then sets up the grid, toolbar, header mode and ads. onLoadComplete ties the hub view
 * model's states to the loading status view, onboarding and navigation. Adapter and header
 * callbacks come back through the ActionListener methods and go to the page controller, and the
 * subscriptions collected in disposables are cleared in onDestroy.
 */
package home

import actions.ActionListener
import app.navigation.openIssue
import ads.AdPlacement as Ad
import ads.AdScreen as AdPage
import ads.AdPosition
import android.content.Context
import android.os.Bundle
import android.util.Pair
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.Transformations
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import model.Article
import bus.EventBus
import com.google.android.material.appbar.AppBarLayout
import com.nacion2.xalokpaper2.R
import com.evsanor.android.core.mirovik.ui.HotSpotFloatingButton
import com.evsanor.android.mylibrary.NewspaperInfo
import com.evsanor.android.view.WebViewerLayout as KyMWebViewerLayout
import com.evsanor.android.publications.model.HubItem
import com.evsanor.android.reading.nativeflow.model.HomeFeedSection
import com.evsanor.android.view.LoadingStatusView
import app.ui2.NetworkUtils
import app.providers.AppConfiguration
import device.DeviceInfo
import app.di.ServiceLocator
import events.ArticleChangedEvent
import feed.ArticleFeedBase
import feed.FeedFactory
import feed.OfflineArticleFeed
import grid.SpanSizeFactory
import app.feed.viewholder.BaseArticleHolder
import homefeed.HomeFeedAdapter
import homefeed.HomeFeedEvent
import hub.HubEmptyState
import app.hub.HubEmptyStateMapper
import app.hub.HubErrorMapper
import app.hub.HubViewModel
import hub.HubErrorState
import hub.HubNavigationEvent
import app.navigation.PageTracking
import popup.IssueListPopup
import preview.ArticlePreviewGridLayoutManager
import preview.ArticlePreviewLayoutManager
import app.comments.model.Comment
import reader.CommentsSupport
import app.pages.PageSet
import app.feed.ui.RssSectionHeaderViewHolder
import model.ReplyModel.ReplyAuthor
import app.di4.ContentComponent as AppComponent
import app.di4.AppInitializer
import sticky.StickyHeaderDecoration
import services.DefaultServices
import util.FragmentResults
import widgets.WebContentType as WebPageType
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class HomeFragment : OnboardingBaseFragment(), ActionListener {

    /**
     * The feed is chosen on first read and then kept, so the adapter and every openArticle call
     * share one instance. A live feed from the factory is used only when this screen is not in
     * no-feed mode and the access mode is not None. Otherwise an offline feed built on the default
     * services is used.
     */
    private val lazyRouteParams = lazy<ArticleFeedBase> {
        if (!isNoFeed && appConfiguration.config.accessMode != AppConfiguration.AccessMode.None) {
            FeedFactory.getInstance()
        } else {
            OfflineArticleFeed(DefaultServices.getInstance())
        }
    }

    /** The hub's view model of the base screen (issues, RSS channels, navigation), under the name this screen reads it by. */
    private val viewModelPublications get() = viewModel

    /**
     * The view references are set in onViewCreated and stay null before it runs, so every use goes
     * through a safe call.
     */
    private var recyclerView: RecyclerView? = null
    private var swipeRefresh: SwipeRefreshLayout? = null
    /**
     * The adapter is not rebuilt when the view is created again. onViewCreated creates it only
     * while this field is null.
     */
    private var adapter: HomeFeedAdapter? = null
    private var hotSpotButton: HotSpotFloatingButton? = null
    /**
     * Read once when the fragment is constructed. onViewCreated registers a listener on it and
     * keeps the returned handle in subscription.
     */
    private val eventSource = ServiceLocator.getInstance().mirovikController

    override fun onAttach(context: Context) {
        // Dependencies are filled from the app component before super.onAttach, so the access-mode
        // check below reads the injected configuration. If there is no component, these fields are
        // left as they were.
        AppInitializer.instance?.appComponent?.let { appComponent: AppComponent ->
            val appModule = appComponent.appModule
            advertisementViewBuilder = appModule.advertisementViewBuilder()
            viewModelFactory = appComponent.viewModelFactoryProvider.get()
            appConfiguration = appModule.appConfiguration()
            adsRepository = appModule.adsRepository()
            navigationController = appModule.pageController()
        }
        super.onAttach(context)
        ServiceLocator.getInstance().bmService.setPage(this, PageTracking.PageType.HOME)

        // RSS sections are preloaded only in the RSS access mode.
        if (appConfiguration.config.accessMode == AppConfiguration.AccessMode.PublicationsRSSFeed) {
            ServiceLocator.getInstance().shareHelper.loadRssSections()
        }

        // Every connectivity value redraws the whole adapter, because item bindings may depend on
        // the connection state. Errors go to the library's missing-error handler.
        val connectionObserver = io.reactivex.internal.observers.LambdaObserver<Boolean>({
            adapter?.notifyDataSetChanged()
        }, io.reactivex.internal.functions.Functions.ON_ERROR_MISSING, io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.emptyConsumer())
        // The subject is hidden behind an Observable wrapper, so this observer cannot cast it back
        // and push values into it.
        io.reactivex.internal.operators.observable.ObservableHide(NetworkUtils.connectedSubject).subscribe(connectionObserver)
        disposables.add(connectionObserver)

        // This runs only if an adapter already exists at attach time. On each update it rebinds
        // the visible holder at the adapter's current position, and nothing happens when that row
        // is off screen.
        adapter?.let { homeFeedAdapter ->
            val updatesObserver = io.reactivex.internal.observers.LambdaObserver<Pair<*, *>>({
                recyclerView?.let {
                    it.findViewHolderForAdapterPosition(homeFeedAdapter.position)?.let { viewHolder ->
                        adapter?.updateItem(homeFeedAdapter.position, viewHolder as BaseArticleHolder)
                    }
                }
            }, io.reactivex.internal.functions.Functions.ON_ERROR_MISSING, io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.emptyConsumer())
            homeFeedAdapter.updates.subscribe(updatesObserver)
            disposables.add(updatesObserver)
        }

        // Article changes are moved to the main thread before touching the adapter, because
        // RecyclerView updates must happen there.
        disposables.add(
            EventBus.instance.observe(ArticleChangedEvent::class.java)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe { event ->
                    refreshArticleItem(event.article)
                },
        )
    }

    override fun onHeaderClicked() {}

    override fun onEdit(enabled: Boolean) {
    }

    override fun onPageSetMenuClicked(pageSet: PageSet, anchor: View) {
    }

    override fun onArticleSelected(article: Article) {

    }

    /**
     * When the active service supports comments, the comments for the article are fetched and the
     * outcome is delivered on the main thread. The observer takes the error handler first and the
     * completion handler second. With no active service, or comments turned off, the authorization
     * page opens instead.
     */
    override fun onArticleMenuClicked(anchor: View?, article: Article) {
        val service = ServiceLocator.getInstance().serviceManager.activeService
        if (service != null && CommentsSupport.hasCommentFeatureEnabled(service)) {
            CommentsSupport.fetchComments(service, article, CommentActionHandler(this, article))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(io.reactivex.internal.observers.CallbackCompletableObserver(CommentErrorHandler(this, article), CommentSuccessHandler(this, article)))
        } else {
            pageController.openAuthorization(dialogRouter, false, false, null)
        }
    }

    /**
     * Passes the same lazily chosen feed that the adapter uses, so the article opens in the
     * context of that feed.
     */
    override fun openArticle(article: Article) {
        pageController.openArticle(
            activityAsMain?.mainRouter,
            null,
            article,
            lazyRouteParams.value,
        )
    }

    override fun onRefreshComplete() {}

    override fun onArticleTagged(article: Article, tag: String?) {}

    override fun onArticleSaved(article: Article) {

    }

    override fun onArticleDownloaded(article: Article, comment: Comment?) {

    }

    override fun onArticleShared(article: Article) {

    }

    override fun onSectionClicked(section: HomeFeedSection) {
    }

    override fun onNewspaperClicked(newspaperInfo: NewspaperInfo) {
    }

    /**
     * Newspaper headers show the issue popup, RSS headers open channels or collections, and every
     * other author type is ignored.
     */
    override fun onSectionMenuClicked(type: ReplyAuthor, view: ImageView) {
        when (type) {
            ReplyAuthor.NEWSPAPER -> showPopupMenu(view)
            ReplyAuthor.RSS -> openChannelsOrCollections()
            else -> {}
        }
    }

    override fun openCatalog() {
        pageController.openCatalog(dialogRouter)
    }

    /**
     * Only newspaper headers act. A known cid opens that issue by date directly. Without a cid,
     * the current hub items decide what opens.
     */
    override fun openIssue(type: ReplyAuthor, view: TextView, cid: String?, date: Date?) {
        when (type) {
            ReplyAuthor.NEWSPAPER -> {
                if (cid != null) {
                    pageController.openIssueByDate(dialogRouter, cid, date)
                } else if (DefaultServices.getInstance() != null) {
                    // A missing state, missing data or empty list all count as empty, and the
                    // method returns early without opening anything, including the profile.
                    val items = viewModelPublications.hubItemsState.value?.data?.items ?: emptyList()
                    if (items.isEmpty()) {
                        return
                    }

                    if (ServiceLocator.getInstance().appConfiguration.config.hasAnonymousFeed) {
                        // With an anonymous feed, a null load-more state opens no page, but the
                        // profile below still opens.
                        val canLoadMore = viewModelPublications.canLoadMoreState.value
                        if (canLoadMore != null) {
                            if (canLoadMore) {
                                pageController.openFeed(
                                    dialogRouter,
                                    Bundle().apply {
                                        putBoolean("no_feed", true)
                                    },
                                )
                            } else {
                                // When nothing more can load, the first hub item is taken as a
                                // newspaper and its issue is opened under the "other issues"
                                // title.
                                val publication = (items.first() as HubItem.Newspaper).newspaper
                                pageController.openIssue(
                                    dialogRouter,
                                    publication.cid,
                                    null,
                                    if (publication.issueDate == null) {
                                        null
                                    } else {
                                        // The issue date becomes eight digits: year, month, day.
                                        // The US locale keeps the digits ASCII whatever the device
                                        // locale is.
                                        SimpleDateFormat("yyyyMMdd", Locale.US).format(publication.issueDate)
                                    },
                                    isTitleIssueDate = false,
                                    -1,
                                    resources.getString(R.string.other_issues),
                                    false,
                                    false,
                                )
                            }
                        }
                    } else {
                        pageController.openFeed(
                            dialogRouter,
                            Bundle().apply {
                                putBoolean("no_feed", true)
                            },
                        )
                    }

                    // Reached on every path in this branch that did not return early, so the
                    // profile opens after whichever page was requested.
                    activity?.also {
                        ServiceLocator.getInstance().shareHelper.openProfile(it)
                    }
                }
            }
            else -> {}
        }
    }

    /**
     * The popup is shown first and filled afterwards. If the view model has no issue list yet, it
     * stays empty.
     */
    private fun showPopupMenu(anchor: View) {
        val popupMenu = IssueListPopup(anchor.context, routerFragment, null)
        popupMenu.showAsDropDown(anchor)
        viewModelPublications.issueListData?.let {
            popupMenu.setData(it)
        }
    }

    private fun openChannelsOrCollections() {
        // In RSS mode the RSS page gets the currently selected channel cids under CHANNEL_CIDS.
        // The bundle has no key when the state holds no data.
        if (HubViewModel.listMode == AppConfiguration.AccessMode.PublicationsRSSFeed) {
            val bundle = Bundle().apply {

                viewModelPublications.rssFeedState.value?.data?.let {
                    putStringArrayList("CHANNEL_CIDS", ArrayList(it))
                }
            }

            // The result listener is registered before the page opens so its result is not missed.
            // With no dialog router, nothing is registered.
            dialogRouter?.let {
                FragmentResults.setResultListener(it, "channels", ChannelsResultListener(this))
            }

            pageController.openRss(dialogRouter, bundle)
        } else {
            dialogRouter?.let {
                FragmentResults.setResultListener(it, "collections", CollectionsResultListener(this))
            }

            pageController.openCollections(dialogRouter, Bundle())
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the subscriptions collected into disposables, including those made in onAttach.
        disposables.clear()
    }

    override fun onNavigateUp() {
        recyclerView?.let {
            // Jumps straight to the top when the list is more than five screen heights down, and
            // scrolls smoothly otherwise. For example, with a height of 1000 px, an offset of 6000
            // jumps and an offset of 4000 animates.
            if (it.computeVerticalScrollOffset() > it.getHeight() * 5) {
                it.scrollToPosition(0)
            } else {
                it.smoothScrollToPosition(0)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        titleSize = requireActivity().getResources().getDimension(R.dimen.publications_title_small_font)
        bodySize = requireActivity().getResources().getDimension(R.dimen.publications_title_large_font)
        // The tablet flag serves both as the adapter's view mode and as the span lookup's mode.
        initialized = DeviceInfo.isTablet()
        observeViewModel()
        parentContainer = view.findViewById(R.id.home_open_onboarding_container)
        loadingStatusView = view.findViewById<LoadingStatusView>(R.id.home_loading_status_view)

        recyclerView = view.findViewById(R.id.recycler_view)
        swipeRefresh = view.findViewById(R.id.swipe_refresh_layout)
        swipeRefresh?.setOnRefreshListener(RefreshListener(this))

        // Throws IllegalArgumentException if the layout lacks the recycler view, because the
        // adapter's layout manager needs a context.
        val context = requireNotNull(recyclerView?.context)
        if (adapter == null) {
            val viewMode = initialized
            val articleFeed = lazyRouteParams.value
            // The regular layout is a list-style preview manager, and the compact layout uses the
            // grid variant.
            val layoutManager = run {
                if (!appConfiguration.config.useCompactLayout)
                    ArticlePreviewLayoutManager(
                        context,
                        0,
                        0,
                    )
                else
                    ArticlePreviewGridLayoutManager(
                        context,
                        0,
                        0,
                    )
            }
            // Uses the same condition that picks the live feed, so this flag is true exactly when
            // the lazily chosen feed comes from the factory.
            val isOtherIssues: Boolean =
                !isNoFeed && appConfiguration.config.accessMode != AppConfiguration.AccessMode.None
            adapter = HomeFeedAdapter(
                viewMode,
                articleFeed,
                layoutManager,
                this,
                isOtherIssues,
                eventListener = { event -> handleHomeFeedEvent(event) },
            ).apply {
                listener = HomeAdapterListener(this@HomeFragment)
            }

        }

        // Reads the column count with resolved references. Its raw data then serves as the grid
        // span count, so a value of 2 gives a two-span grid.
        val value = TypedValue()
        context.getResources().getValue(R.integer.rss_column_count, value, true)
        adapter?.let {
            recyclerView?.also { rv ->
                if (it.hasFixedHeader) {
                    // With a fixed header, every item decoration is removed by repeatedly taking
                    // index 0 until none remain.
                    while (rv.itemDecorationCount > 0) {
                        rv.removeItemDecorationAt(0)
                    }
                }
            }
        }

        recyclerView?.also { rv ->
            rv.layoutManager = GridLayoutManager(value.data).apply {
                // The span lookup is given the same span total as the grid, so item widths add up
                // to a full row.
                spanSizeLookup = SpanSizeFactory.create(initialized, requireNotNull(adapter), value.data)
            }
            rv.adapter = adapter
        }

        val stickyHeaderView = view.findViewById<View>(R.id.sticky_header)
        val stickyHeaderViewHolder = RssSectionHeaderViewHolder(stickyHeaderView)
        stickyHeaderViewHolder.setClickListener(ReplyAuthor.RSS, this)
        stickyHeaderViewHolder.setExpanded(false)
        // The menu icon shows only when there is more than one issue and the header is sticky. A
        // missing count is read as 0, which gives no icon.
        stickyHeaderViewHolder.setIcon(
            if (viewModelPublications.issueCountState.value
                    .let { it ?: 0 } > 1 && appConfiguration.config.headerMode == AppConfiguration.HeaderMode.Sticky
            ) R.drawable.ic_menu_24dp else 0,
        )

        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        val appBar = view.findViewById<AppBarLayout>(R.id.appbar)
        val hasAnonymousFeed: Boolean = ServiceLocator.getInstance().appConfiguration.config.hasAnonymousFeed
        val isEditAvailable: Boolean = ServiceLocator.getInstance().publicationsSettings.isEditable

        val toolbarTitle = appBar.findViewById<TextView>(R.id.toolbar_title)
        val toolbarLogo = appBar.findViewById<ImageView>(R.id.toolbar_logo)
        if (appConfiguration.config.tintLogo) {
            val themeColor: Int = androidx.core.content.ContextCompat.getColor(requireContext(), R.color.colorOnSecondary)
            toolbarLogo.setColorFilter(themeColor)
        }

        // No-feed mode replaces the logo with the "other issues" title and, further down, adds a
        // back arrow.
        if (isNoFeed) {
            toolbarLogo.isGone = true
            toolbarTitle.setText(R.string.other_issues)
            toolbarTitle.isVisible = true
        } else {
            toolbarLogo.isVisible = true
            toolbarTitle.isGone = true
        }

        val editButton = toolbar.findViewById<TextView>(R.id.edit_button)
        // Editing is offered only when there is no anonymous feed and the publication settings
        // allow editing.
        editButton.isVisible = !hasAnonymousFeed && isEditAvailable
        editButton.setOnClickListener {
            onEdit(true)
        }

        val masthedMarginOffset =
            resources.getDimension(R.dimen.publication_details_masthead_toolbar_offset)
        appBar.addOnOffsetChangedListener(
            AppBarOffsetListener(
                this,
                masthedMarginOffset,
            ),
        )

        if (isNoFeed) {
            toolbar.navigationIcon =
                resources?.getDrawable(R.drawable.ic_arrow_back_white_24dp)
            toolbar.setNavigationOnClickListener { activity?.onBackPressed() }
        }

        // Header modes matter only when the adapter has a fixed header. Sticky mode moves the
        // header on scroll, and Fixed mode shows a menu button.
        if (adapter?.hasFixedHeader == true) {
            when (appConfiguration.config.headerMode) {
                AppConfiguration.HeaderMode.Sticky -> {
                    val stickyContainer = view.findViewById<FrameLayout>(R.id.sticky_container)
                    recyclerView?.addOnScrollListener(StickyHeaderDecoration(toolbar, stickyContainer))
                }
                AppConfiguration.HeaderMode.Fixed -> {
                    val menuButton = view.findViewById<ImageView>(R.id.toolbar_menu)
                    menuButton.isVisible = true
                    menuButton.setOnClickListener {
                        // The popup needs more than one issue in my-feed mode. Otherwise the
                        // catalog opens.
                        if (viewModelPublications.issueCountState.value.let { it ?: 0 } > 1 && HubViewModel.listMode == AppConfiguration.AccessMode.PublicationsMyFeed) {
                            showPopupMenu(menuButton)
                        } else {
                            openCatalog()
                        }
                    }
                }
                else -> {}
            }
        }

        // Retry reloads the hub, hides the status view and resets the adapter in that order, so
        // old rows do not stay under the reload.
        loadingStatusView?.button?.setOnClickListener { viewModelPublications.reload(); loadingStatusView?.hide(); adapter?.reset(false) }

        val searchButton = view.findViewById<View>(R.id.icon_search)
        searchButton.isVisible = appConfiguration.config.showSearch

        searchButton.setOnClickListener {
            pageController.openSearch(dialogRouter)
        }

        // The web home page loads the HOME content, shows the collapsing toolbar and hides the
        // expanded-toolbar margin.
        if (appConfiguration.webHome.enabled) {
            val appBar = requireView().findViewById<AppBarLayout>(R.id.appbar)
            val kymWebViewerLayout = requireView().findViewById<KyMWebViewerLayout>(R.id.webView)

            kymWebViewerLayout.loadPageContent(WebPageType.HOME)

            appBar.findViewById<View>(R.id.collapsing_toolbar_layout).isVisible = true

            appBar.findViewById<View>(R.id.v_expanded_toolbar_margin).isVisible = false

            // final cleanup
            val myLibraryWebView = appBar.findViewById<View>(R.id.my_library_webView)
            // Removes the library web view only if this layout contains it.
            if (myLibraryWebView != null)
                appBar.removeView(myLibraryWebView)
        }


        // Banners are placed only when the web home page is off. Each banner is added only if the
        // repository returns one for that slot.
        if (!appConfiguration.webHome.enabled) {
            (adsRepository.getAd(AdPage.HOME, AdPosition.BOTTOM) as Ad.Banner?)?.let {
                view.findViewById<FrameLayout>(R.id.banner_holder_bottom).addView(
                    advertisementViewBuilder.build(
                        requireActivity(),
                        it,
                        BannerListener(view),
                    ),
                )
            }

            (adsRepository.getAd(AdPage.HOME, AdPosition.TOPFIXED) as Ad.Banner?)?.let {
                view.findViewById<FrameLayout>(R.id.banner_holder).also {
                    // On tablets the top banner holder gets 16 dp of top padding.
                    if (DeviceInfo.isTablet()) {
                        it.setPadding(0, DeviceInfo.dpToPx(16), 0, 0)
                    }
                }.addView(
                    advertisementViewBuilder.build(
                        requireActivity(),
                        it,
                        TopBannerListener(
                            view,
                        ),
                    ),
                )
            }
        }

        hotSpotButton = view.findViewById<HotSpotFloatingButton>(R.id.hotSpot)

        val listener = MirovikListener(this)
        // The handle is kept in subscription so the listener can be detached together with the
        // other subscriptions held there.
        subscription.add(eventSource.addListener(listener))
    }

    private fun handleHomeFeedEvent(event: HomeFeedEvent) {
        when (event) {
            is HomeFeedEvent.SectionClicked -> onSectionClicked(event.section)
            is HomeFeedEvent.HeaderClicked -> onHeaderClicked()
            is HomeFeedEvent.LoadFailed -> loadingStatusView?.set(getString(R.string.error_dialog_title), getString(R.string.error_connection))
            else -> {}
        }
    }

    override fun onLoadComplete() {
        // Each observer follows the view lifecycle, so it stops when the view is destroyed. An
        // empty hub shows the mapped icon and message, and any other state hides the status view.
        Transformations.map(viewModelPublications.hubItemsState, HubEmptyStateMapper(viewModelPublications))
            .observe(viewLifecycleOwner) { state ->
                if (state is HubEmptyState.Shown) {
                    loadingStatusView?.setInfo(state.icon.iconRes, state.message.getString(requireContext()))
                } else {
                    loadingStatusView?.hide()
                }
            }

        // An empty hub also offers the "choose publications" button, which opens the publications picker.
        Transformations.map(viewModelPublications.hubItemsState) { it?.let { items -> HubEmptyStateMapper(viewModelPublications).isEmpty(items) } }
            .observe(viewLifecycleOwner) { OnboardingVisibilityObserver(this).invoke(it) }

        // Uses the same status view as the empty-state observer. Whichever of the two handles a
        // given state last decides what remains shown.
        Transformations.map(viewModelPublications.hubItemsState, HubErrorMapper(viewModelPublications))
            .observe(viewLifecycleOwner) { state ->
                if (state is HubErrorState.Shown) {
                    loadingStatusView?.set(
                        state.title.getString(requireContext()),
                        state.message.getString(requireContext()),
                    )
                } else {
                    loadingStatusView?.hide()
                }
            }

        viewModelPublications.navigationEvents
            .observe(viewLifecycleOwner) { event ->
                when (event) {
                    is HubNavigationEvent.NavigateToPurchase -> {
                        showPlanPurchasePage(event.skuCode)
                    }
                    is HubNavigationEvent.NavigateToRssSettings -> {
                        pageController.openSettings(dialogRouter)
                    }
                    // Asked once: the event is handed out a single time (a view made again gets it again).
                    is HubNavigationEvent.RequestPermissions -> {
                        event.tryAcquire()?.let { handlePermissions(event.permissions) }
                    }
                }
            }

        // On each count change the sticky header icon is recomputed with the same rule used in
        // onViewCreated. A new holder wraps the existing header view each time.
        viewModelPublications.issueCountState
            .observe(viewLifecycleOwner) { count: Int ->
                val isIconVisible =
                    count > 1 && appConfiguration.config.headerMode == AppConfiguration.HeaderMode.Sticky

                view?.findViewById<View>(R.id.sticky_header)?.let {
                    RssSectionHeaderViewHolder(it).setIcon(if (isIconVisible) R.drawable.ic_menu_24dp else 0)
                }
            }
    }

    private fun refreshArticleItem(article: Article?) {
        adapter?.also { homeFeedAdapter ->
            val items = homeFeedAdapter.items
            // A null article refreshes every row from the first issue to the end. For example,
            // with 10 items and a first issue index of 3, rows 3 to 9 are redrawn.
            if (article == null) {
                if (items.size > homeFeedAdapter.firstIssueIndex) {
                    homeFeedAdapter.notifyItemRangeChanged(
                        homeFeedAdapter.firstIssueIndex,
                        items.size - homeFeedAdapter.firstIssueIndex,
                    )
                }
            } else {
                val index = homeFeedAdapter.indexOf(article)
                // Index 0 and a missing article, at -1, are skipped. A visible article holder is
                // rebound in place, and an off-screen row is only marked changed.
                if (index in 1 until items.size) {
                    val holder = recyclerView?.findViewHolderForAdapterPosition(index)
                    if (holder is BaseArticleHolder) {
                        homeFeedAdapter.rebind(index, holder)
                    } else {
                        homeFeedAdapter.notifyItemChanged(index)
                    }
                }
            }
        }
    }

    /**
     * Inflates without attaching to the container, because the fragment manager attaches the
     * returned view itself.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = inflater.inflate(R.layout.fragment_home, container, false)
}
