/*
 * Shows one library item's articles as a vertically scrolling text feed, with a collapsing
 * masthead toolbar, a page preview, a page indicator and a bottom tools bar. The item is found
 * from the "my_library_item_id" argument, and the article model is built lazily around it.
 * onViewCreated binds the views, picks the masthead, sets which tools are visible and installs the
 * FeedAdapter and a scroll listener. Scroll changes and page picks feed one resolved Article into
 * updatePreview and updatePageIndicator. reloadData, updateEmptyState and updateTranslationBadge
 * share updateLoadingState to drive the loading overlay and the translation badge.
 */
package app.flow

import android.content.res.Configuration
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.evsanor.android.core.Service
import com.evsanor.android.core.catalog.Publication as Newspaper
import com.evsanor.android.flow.base.FlowFragment
import com.evsanor.android.reading.nativeflow.TranslationBadgeView
import com.evsanor.android.reading.nativeflow.views.AnimatedPagePreview
import com.nacion2.xalokpaper2.R
import app.di.ServiceLocator
import app.ui2.NetworkUtils
import app.ui2.Resource
import app.ui2.ServiceReachability
import app.presenter.ViewMode
import app.presenter.ToolsPresenter
import app.reading.listeners.ReadingSource
import app.reading.listeners.ElnoLiaWindow
import app.collections2.FeedAdapter
import app.newsfeed.factory.HomefeedViewHolderFactory
import app.dradavo.MyLibraryItem
import feed.ArticleTextFeed as ArticleViewModel
import model.Article
import app.articles.ArticleSource
import app.pages.Page
import listitem.ListItem
import listitem.ArticleListItem
import listitem.ArticleGroupListItem as CompositeListItem
import items.ArticleItem
import models.ArticleGroupItem
import items.PageItem
import device.DeviceInfo
import services.DefaultServices
import app.navigation.LoginFlowFactory
import screen.ScreenUtils
import translation.TranslationHolder
import dialogs.SessionManager
import tasks.ReloadTask
import section.SectionBuilder as ViewConfig
import app.catalog5.libraryItem
import insets.InsetsHelper
import tools.ToolsClickListener
import preview.PreviewClickListener
import pages.PageNavigator
import kotlin.jvm.internal.Ref
import app.flow.BadgeClickListener as FlagHolder
import java.util.Locale
import app.flow.MultiClickListener as MoreClickListener

class ArticleTextViewFragment : FlowFragment() {
    /**
     * Passed to FeedAdapter and set as the translation dialog's source in showTranslationOptions.
     */
    override val viewType: ReadingSource = ReadingSource.TextView

    /** The mode the text view was opened from, as the flow router reads it: the same as getFlowMode(). */
    val mode: ReadingSource?
        get() = getFlowMode()

    /**
     * The lateinit views are assigned only in onViewCreated, so any method that touches them must
     * run after it.
     */
    private lateinit var bottomToolbar: FrameLayout
    private lateinit var logoImageView: ImageView
    private lateinit var toolbarTextView: TextView
    private lateinit var toolbarCurrentPosition: TextView
    private lateinit var categoryHeaderHolder: View
    private lateinit var collapsingToolbarLayout: CollapsingToolbarLayout
    private lateinit var tocButton: ImageView
    /**
     * Built on first access from the activity behind the fragment's context, with an
     * ArticleToolsHandler bound to this fragment as the popup's presenter.
     */
    val presenter: Lazy<ElnoLiaWindow> =
        lazy {
            val activity = LoginFlowFactory.ActivityAccessor.getActivity(context)
            val popup =
                ElnoLiaWindow(
                    activity,
                    null,
                    null,
                    DefaultServices.getService(),
                    null,
                )
            popup.presenter = ArticleToolsHandler(this)
            popup
        }
    /**
     * Like the other view-backed lazies, it calls requireView(), so the first access must happen
     * while the fragment's view exists. The mode is set once, when the view is first looked up.
     */
    val translationBadge = lazy {
        val badgeView =
            requireView().findViewById<TranslationBadgeView>(R.id.translation_badge_view)
        badgeView.mode = TranslationBadgeView.Mode.AUTO_TRANSLATION
        badgeView
    }
    /**
     * Looks up the publication by the item's cid to pick a filled or empty icon. The click
     * listener gets an ObjectRef holding the publication rather than the bare value. A missing
     * publication shows the empty icon.
     */
    private val favoriteButton = lazy {
        val btn = requireView().findViewById<ImageView>(R.id.tools_favorite)
        val newspaperRef = Ref.ObjectRef<Newspaper?>()
        val newspaper: Newspaper? =
            ServiceLocator.getInstance().catalog.getPublication(null, articleViewModel.item.cid)
        btn.setImageResource(if (newspaper != null && newspaper.isFavorite) R.drawable.ic_favorite_white else R.drawable.ic_favorite_empty)
        newspaperRef.element = newspaper
        btn.setOnClickListener(FavoriteClickListener(newspaperRef, this, btn))
        btn
    }
    /**
     * updateLoadingState makes this overlay visible only for Resource.Loading, so it catches taps
     * only while something is loading.
     */
    private val loadingBlockingView =
        lazy {
            val loading = requireView().findViewById<View>(R.id.flLoading) // block all touches
            loading.setOnClickListener(LoadingClickListener())
            return@lazy loading
        }

    /**
     * The click listener is attached on first access; onViewCreated forces that access when it
     * sets the visibility.
     */
    private val listenButton = lazy {
        val btn = requireView().findViewById<View>(R.id.iv_tools_listen)
        btn.setOnClickListener(FragmentClickListener(0, this))
        btn
    }
    /**
     * Read once, when the fragment is constructed, and used only by canListen.
     */
    private val accessPolicy: ServiceReachability = ServiceLocator.getInstance().serviceReachability
    /**
     * Resolves the item's service by the item's serviceName. It yields null when no library item
     * matches the argument id.
     */
    private val service = lazy {
        val issue: MyLibraryItem? =
            ServiceLocator.getInstance().myLibrary.findItem(
                args.getLong("my_library_item_id")
            )
        issue?.let {
            ServiceLocator.getInstance().serviceManager.getService(issue.serviceName)
        }
    }

    /**
     * Resolves the same library item again, independently of the service lazy. The item must
     * exist, because issue!! throws on first access otherwise. An item with no article list gets
     * one from ArticleSource.fromItem before the model is built.
     */
    private val articleViewModelLazy = lazy {
        val issue: MyLibraryItem? =
            ServiceLocator.getInstance().myLibrary.findItem(
                args.getLong("my_library_item_id")
            )
        val service: Service? =
            issue?.let { ServiceLocator.getInstance().serviceManager.getService(issue.serviceName) }
        if (issue?.articleList == null && (issue != null)) {
            issue.articleList = ArticleSource.fromItem(issue)
        }
        ArticleViewModel(service, issue!!)
    }
    private val pagePreview = lazy {
        val preview = requireView().findViewById<AnimatedPagePreview>(R.id.page_preview)
        preview.setPdfDocumentController(viewModel.pdfDocumentController)
        preview.setOnClickListener(PreviewClickListener(1, this))
        return@lazy preview
    }

    /**
     * change is the shift in adapter position that caused the update. For example, a scroll from
     * position 3 to 5 gives 2, so next is true and the last argument is true. A scroll from 5 to 3
     * gives -2, so next is false. Only a change of 0, a direct jump, passes false as the last
     * argument. Articles without an issue are ignored.
     */
    private fun updatePreview(change: Int, article: Article) {
        val issue = article.issue ?: return
        val feed = change == 0
        val next = change > 0
        val preview: AnimatedPagePreview = pagePreview.value
        val service: Service? =
            ServiceLocator.getInstance().serviceManager
                .getService(article.issue?.libraryItem?.serviceName)
        preview.showPage(
            article,
            issue.getPreviewPage(article.page.number, service),
            next,
            !feed
        )
    }

    /**
     * The badge's click listener is set only when translation is enabled, the state is Success and
     * an article result is given. In every other case it is cleared, so a tap never reuses an
     * older result.
     */
    internal fun updateLoadingState(
        state: Resource<Boolean>,
        article: TranslationHolder.ArticleResult?
    ) {
        val loading: View = loadingBlockingView.value
        loading.visibility = if (state is Resource.Loading) View.VISIBLE else View.GONE
        translationBadge.value.bindState(state)
        if (settings.translation.isEnabled && state is Resource.Success && article != null) {
            translationBadge.value.setOnClickListener(FlagHolder(0, this, article))
        } else {
            translationBadge.value.setOnClickListener(null)
        }
    }

    /**
     * Maps an adapter position to an article. It returns null outside 0 until size. A group item
     * yields its first article, and first() throws on an empty group. A page header resolves to
     * the next position. For example, with data [Page, Article A], index 0 gives A. A header in
     * the last position runs past the end and gives null.
     */
    private fun getArticleAt(index: Int): Article? {
        val adapter = adapter
        if (adapter.data.size <= index || index < 0) {
            return null
        }
        val item = adapter.data[index]
        if (item is ArticleListItem) {
            return (item.content as ArticleItem).article
        }
        if (item is CompositeListItem) {
            return (item.content as ArticleGroupItem).items.first().article
        }
        item?.content?.let {
            return if (it is PageItem) {
                getArticleAt(index + 1)
            } else if (it is ArticleItem) {
                it.article
            } else {
                null
            }
        } ?: return null
    }

    private val articleViewModel: ArticleViewModel
        get() = articleViewModelLazy.value

    /** The article list's model, for the text view's listeners (favourite, translation). */
    val viewModel2: ArticleViewModel
        get() = articleViewModel

    /**
     * Scans view types until one is neither 12 nor 6. An empty adapter counts as only placeholders
     * and returns true.
     */
    private fun hasOnlyPlaceholders(): Boolean {
        with(adapter) {
            var onlyEmpty = true
            var i = 0
            val n = data.size

            while (i < n && onlyEmpty) {
                val type = getItemViewType(i)
                onlyEmpty = type == 12 || type == 6
                ++i
            }
            return onlyEmpty
        }
    }

    /**
     * All five conditions must hold, and service.value is resolved lazily on the first call.
     */
    fun canListen(): Boolean =
        settings.features.listen &&
                !settings.user.isPremium &&
                service.value != null &&
                service.value?.isListenable != true &&
                !accessPolicy.hasReachableService()

    /**
     * Switches between the placeholder text and the list, then refreshes the badge for that state.
     * With forceScroll it jumps to the saved page. When real items exist, it runs at most one
     * pending reload.
     */
    fun updateEmptyState(forceScroll: Boolean) {
        val empty = hasOnlyPlaceholders()
        val filterText = requireView().findViewById<TextView>(R.id.tv_empty_data_placeholder)
        filterText.setText(R.string.newsfeed_recommended_card_halfempty)
        filterText.visibility = if (empty) View.VISIBLE else View.GONE
        recyclerView?.visibility = if (empty) View.GONE else View.VISIBLE
        updateTranslationBadge(empty)
        val articles = articleViewModel.loadedArticles
        // restore
        val currentPage: Article? =
            articles.firstOrNull { item -> item.page.number == articleViewModel.item.currentPage }
        if (currentPage != null && forceScroll) {
            // scroll recyclerview
            (recyclerView?.layoutManager as LinearLayoutManager)
                .scrollToPositionWithOffset(adapter.indexOfArticle(currentPage), 0)
            // update pager + indicator
            updatePreview(0, currentPage)
            updatePageIndicator(currentPage)
        }
        if (!empty) {
            // reload delayed
            val issue = articleViewModel
            val getReloadPending = issue.reloadPending
            // The flag is cleared before reloadData runs, so a single pending request starts one
            // reload.
            issue.reloadPending = false
            if (getReloadPending) {
                reloadData(ReloadTask(1, this))
            }
        }
    }

    /**
     * Recomputes the badge after a configuration change, using the placeholder state as it is now.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateTranslationBadge(hasOnlyPlaceholders())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.article_flow_text_view_fragment,
            container,
            false
        )
    }

    /**
     * The lateinit views are bound first, because the calls below and the scroll listener read
     * them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bottomToolbar = view.findViewById(R.id.bottom)
        logoImageView = view.findViewById(R.id.toolbar_spinner_masthead)
        toolbarTextView = view.findViewById(R.id.toolbar_spinner)
        toolbarCurrentPosition = view.findViewById(R.id.title_current_position)
        categoryHeaderHolder = view.findViewById(R.id.category_header_holder)
        collapsingToolbarLayout =
            view.findViewById(R.id.article_flow_collapsing_toolbar_layout)
        tocButton = view.findViewById(R.id.toolbar_toc)
        tocButton.setOnClickListener(TocClickListener(this, 0))
        hideTitleCurrentPosition()
        searchView.visibility = View.GONE
        categoryHeaderHolder.visibility = View.VISIBLE
        tocButton.visibility = View.VISIBLE
        menuNav.visibility = View.GONE
        listenButton.value.visibility = if (isListenAvailable()) View.VISIBLE else View.GONE
        val locator = ServiceLocator.getInstance()
        // Shown only when the favorites feature is on and the service manager reports no entries.
        favoriteButton.value.visibility =
             if (settings.features.favorites && locator.serviceManager.getEntries().isEmpty())
                 View.VISIBLE
             else View.GONE

        val root = view.findViewById<View>(R.id.root)
        InsetsHelper.applyInsets(root)

        val toolbarExtender = view.findViewById<View>(R.id.toolbar_extender)
        toolbarExtender.visibility = View.GONE

        val context = view.context
        // The white masthead is used only on tablets. Otherwise the color masthead is used if it
        // exists. If neither file exists the path is null, and the title text is shown instead of
        // the logo.
        val mastheadFilePath: String? = if (ScreenUtils.isTablet(context) && articleViewModel.item.getWhiteMastheadFile().exists()) {
            articleViewModel.source.item.getWhiteMastheadFile().absolutePath
        } else if (articleViewModel.item.getColorMastheadFile().exists()) {
            articleViewModel.source.item.getColorMastheadFile().absolutePath
        } else {
            null
        }
        if (mastheadFilePath != null) {
            val masthead = BitmapFactory.decodeFile(mastheadFilePath)
            logoImageView.setImageBitmap(masthead)
            logoImageView.visibility = View.VISIBLE
            toolbarTextView.visibility = View.GONE
        } else {
            logoImageView.visibility = View.GONE
            toolbarTextView.text = articleViewModel.item.title
            toolbarTextView.visibility = View.VISIBLE
        }
        val fontSettings = bottomToolbar.findViewById<View>(R.id.tools_more)
        val toFontSize = bottomToolbar.findViewById<View>(R.id.iv_tools_font)
        val translation = bottomToolbar.findViewById<ImageView>(R.id.tools_translate)
        // Bookmarked items never get translation from this setting. Otherwise it needs the
        // config's TEXT_VIEW mode entry to be true, and a missing entry counts as false.
        val showTranslation = if (!articleViewModel.item.isBookmarked) {
            ServiceLocator.getInstance().serviceConfig.articleInfo.modes[ViewMode.TEXT_VIEW] == true
        } else {
            false
        }
        // The "more" and font buttons are complementary. On a phone where canListen() is true,
        // "more" shows and font hides; in every other case the reverse.
        fontSettings?.run {
            visibility = if (!DeviceInfo.isTablet() && canListen()) View.VISIBLE else View.GONE
        }
        toFontSize?.run {
            visibility = if (!DeviceInfo.isTablet() && canListen()) View.GONE else View.VISIBLE
        }
        translation?.run {
            visibility = if (showTranslation || canListen()) View.VISIBLE else View.GONE
        }
        toFontSize?.setOnClickListener(ContextDialogListener(view))
        translation?.setOnClickListener(ToolsClickListener(1, this))
        fontSettings?.setOnClickListener(MoreClickListener(0, this))
        // Tints the translate icon by translation state: colorOnSecondary when active,
        // colorTextSecondary when not.
        val onTranslationActive: (Boolean) -> Unit = { isActive: Boolean ->
            translation.run {
                setColorFilter(
                    if (isActive) ContextCompat.getColor(
                        requireContext(),
                        R.color.colorOnSecondary
                    ) else ContextCompat.getColor(
                        requireContext(),
                        R.color.colorTextSecondary
                    )
                )
            }
        }
        NetworkUtils.subscribeOn(TranslationStateObserver(0, onTranslationActive))
        // Removing both scrims keeps the collapsed toolbar from painting over the status bar and
        // content.
        collapsingToolbarLayout.contentScrim = null
        collapsingToolbarLayout.statusBarScrim = null
        val adapter = FeedAdapter(
            articleViewModel,
            HomefeedViewHolderFactory(),
            internalListener,
            viewModel.pdfDocumentController,
            viewModel.previewLayoutManager,
            viewType,
            true,
            PostReload(0, this),
            ArticlePreloadListener(0, this),
            null
        )
        // Stored in the inherited field that getArticleAt, hasOnlyPlaceholders, reloadData and
        // PageSelectListener all read.
        this.adapter = adapter
        recyclerView?.apply {
            setAdapter(adapter)
            addOnScrollListener(
                object : RecyclerView.OnScrollListener() {
                    // Position of the last article the preview was updated for. It starts at 0,
                    // which matches the list's initial top position.
                    var lastPosition = 0

                    // Runs on every scroll state change, not only when scrolling settles. If the
                    // first visible position resolves to no article, it returns without touching
                    // lastPosition. Otherwise the difference drives the preview, so a move from 0
                    // to 4 passes +4.
                    override fun onScrollStateChanged(recycler: RecyclerView, newState: Int) {
                        val current = (this@ArticleTextViewFragment.recyclerView?.layoutManager as LinearLayoutManager)
                            .findFirstVisibleItemPosition()
                        val item = getArticleAt(current)
                            ?: return
                        if (lastPosition != current) {
                            updatePreview(current - lastPosition, item)
                            updatePageIndicator(item)
                            lastPosition = current
                        }
                    }
                }
            )
            // Only the bottom padding is replaced, with the text_view_feed_padding_bottom
            // dimension; the other sides keep their values.
            setPadding(
                paddingLeft,
                paddingTop,
                paddingRight,
                view.context.resources.getDimensionPixelOffset(R.dimen.text_view_feed_padding_bottom)
            )
        }

    }

    /**
     * Rebuilds the adapter's layout config from the app context's screen type and current
     * orientation. It sets onReady before reset(true), so postReloadTask is the callback in place
     * for this reset. With an active translation it shows the loading overlay; otherwise the badge
     * goes to Empty.
     */
    fun reloadData(postReloadTask: Runnable) {
        val adapter = adapter
        // reload layout size
        val c = ServiceLocator.getInstance().appContext
        adapter.layoutConfig = ViewConfig(
            c,
            DeviceInfo.getScreenType(c),
            c.resources.configuration.orientation
        )
        adapter.onReady = postReloadTask
        adapter.reset(true)
        if (articleViewModel.translation != null) {
            updateLoadingState(
                Resource.Loading(),
                null
            )
        } else {
            updateLoadingState(
                Resource.Empty(false),
                null
            )
        }
    }

    /**
     * Adds a "show original" choice only when a translation different from the original is active.
     * Its label is the original language name followed by the show_original text in parentheses,
     * with no articles. The dialog's callback always receives the original.
     */
    private fun showTranslationOptions() {
        val state = articleViewModel.translation
        val orig = articleViewModel.original
        var show: TranslationHolder.ArticleResult? = null
        if (state != null && (state != orig)) {
            val text = getString(R.string.show_original)
            show = TranslationHolder.ArticleResult(
                orig.languageCode,
                "${orig.languageName} ($text)",
                emptyArray()
            )
        }
        val dialog = SessionManager(context, show)
        dialog.style = R.style.Theme_App_Info_Dialog_Alert
        dialog.source = viewType
        dialog.item = articleViewModel.item
        dialog.callback = TranslationCallback(
            this,
            orig
        )
        dialog.show()
    }

    /**
     * The date comes from the item's issue key, formatted with date_format_1 and the default
     * locale. When the item has an article list, the title_page text filled with the article's
     * page number and the issue number is added after " · ". Otherwise only the date is shown.
     */
    private fun updatePageIndicator(article: Article) {
        val issue =
            articleViewModel.item
        val date = issue.issueKey.format(
            resources.getString(R.string.date_format_1),
            Locale.getDefault()
        )
        if (issue.articleList != null) {
            val pageSuffix = getString(R.string.title_page)
            val page = String.format(pageSuffix, article.page.number, issue.getIssueNumber())
            val text = String.format("%s · %s", date, page)
            toolbarCurrentPosition.text = text
        } else {
            toolbarCurrentPosition.text = date
        }
        toolbarCurrentPosition.visibility = View.VISIBLE
    }

    /**
     * An active translation equal to the original, or no translation, leaves the badge Empty. The
     * same happens while only placeholders are shown. Otherwise the badge shows Success and can be
     * tapped for that translation.
     */
    private fun updateTranslationBadge(placeholders: Boolean) {
        val state = articleViewModel.translation
        val orig = articleViewModel.original
        if (state == orig) {
            updateLoadingState(
                Resource.Empty(false),
                null
            )
        } else if (state != null && !placeholders) {
            updateLoadingState(
                Resource.Success(
                    true,
                    false
                ),
                state
            )
        } else {
            updateLoadingState(
                Resource.Empty(false),
                null
            )
        }
    }

    /**
     * Receives tools popup events. Translation opens the fragment's options dialog, and login
     * starts the login flow for the fragment's activity.
     */
    class ArticleToolsListener(private val fragment: ArticleTextViewFragment) :
        ToolsPresenter.Listener {
        override fun onTranslationClick() {
            fragment.showTranslationOptions()
        }

        override fun onLoginClick() {
            val flow = ServiceLocator.getInstance().loginController
            flow.startLogin(LoginFlowFactory.ActivityAccessor.getAccessor(fragment.context))
        }
    }

    /**
     * Handles a page chosen in the page navigator. It saves the page as the item's current page
     * and scrolls the list to that page's header. The article after the header, which getArticleAt
     * finds, then updates the preview as a jump (change 0) and updates the indicator.
     */
    class PageSelectListener(
        private val item: MyLibraryItem,
        private val fragment: ArticleTextViewFragment
    ) : PageNavigator.Listener {
        override fun onPageSelected(page: Page) {
            item.updateCurrentPage(page.number, false)
            val mNewsFeed = fragment
            val list = mNewsFeed.adapter.data
            // index of the page header, -1 when the page is not in the feed
            val i = list.indexOfFirst { listItem ->
                val content = (listItem as ListItem).content
                content is PageItem && content.number == page.number
            }
            val search = mNewsFeed.recyclerView
            (search?.layoutManager as LinearLayoutManager)
                .scrollToPositionWithOffset(i, 0)
            // When the page has no header in the feed, i is -1 and getArticleAt returns null, so
            // the preview and indicator stay as they were.
            val article = mNewsFeed.getArticleAt(i)
            // change thumbnail
            article?.let {
                mNewsFeed.updatePreview(0, it)
                mNewsFeed.updatePageIndicator(it)
            }
        }
    }
}
