/*
 * Serves as the base fragment for a scrolling list of article cards shown inside a flow router. It
 * inflates a shared layout with a toolbar, a search bar, a bottom tools bar and a translation
 * disclaimer, wires their click listeners, and lays the list out in a two-column grid whose spans
 * come from the adapter's items. When a scroll comes to rest, it measures how much of each visible
 * article card shows and hands those figures to a reading map helper. Depending on the mode, it
 * then updates the router's current article, a preview fragment's page, or a top news load. The
 * reading map helper is created in onAttach and used by the pause, resume, scroll and destroy-view
 * callbacks, so those callbacks depend on attach having run first.
 */
package com.evsanor.android.flow.base

import menu.ListenerHolder
import app.collections2.FeedAdapter
import analytics.ReadingMapEntries
import analytics.ReadingMapSession
import android.content.Context
import android.graphics.Paint
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.NewsfeedApiManager
import bus.EventBus as RxBus
import callbacks.ArticleCallback
import callbacks.FlowListener
import com.nacion2.xalokpaper2.R
import feed.TopNewsFeed as HomeFeedDataProvider
import com.evsanor.android.reading.nativeflow.blocks.ArticleCardView
import models.ArticleGroupItem
import com.evsanor.android.search.SearchView
import com.evsanor.android.view.RecyclerViewEx
import decorations.ReadingSourceDecor
import dialogs.ActionsDialog
import app.di.ServiceLocator
import feed.ArticleTextFeed as ArticleViewModel
import flow.TopNewsScrollListener as TopNewsFeed
import flow.BackClickListener
import flow.ConsumeClickListener
import flow.FlowViewModel
import flow.FontClickListener
import flow.FontSizeAction
import flow.ListenClickListener
import flow.SearchClickListener
import app.flow.TocClickListener
import flow.TranslationApplier
import app.web.BaseFragment
import app.dradavo.MyLibraryItem
import accounts.onboarding.FragmentCallbacks as ListenAction
import accounts.onboarding.ClickHandler as MenuClickListener
import listeners.TranslationInfoClickListener
import model.Article
import app.ui2.NetworkUtils
import events.PanelEvent
import app.flow.PreviewFragment
import app.reading.listeners.ReadingSource
import app.reading.listeners.TranslationHost
import readingmap.ReadingMapHelper
import rx.CompletableExtensions as RxUtils
import tasks.LayoutRefreshTask
import translation.TranslationHolder
import app.ui.widgets.Dialog2
import device.DeviceInfo as CommonUtils
import java.io.IOException

/**
 * Subclasses choose the flow's kind by overriding viewType, sectionType or readingSource. Each of
 * these falls back to the one before it, and the result decides which toolbar tools, scroll
 * listeners and reading map session name the flow gets.
 */
abstract class FlowFragment : BaseFragment(), TranslationHost, ArticleCallback {

    /**
     * Read by the span lookup, the scroll listener, translation handling and playVisibleArticle.
     * It must be assigned before any of these run, or the lateinit access throws; getFlowAdapter
     * is the guarded way to read it.
     */
    lateinit var adapter: FeedAdapter
    lateinit var toolbar: Toolbar
    var readerFragment: MyLibraryItem? = null
    lateinit var bottomBar: View; private set
    lateinit var translationDisclaimer: View; private set
    lateinit var homeIcon: ImageView; private set
    lateinit var menuNav: ImageView; private set
    lateinit var spinner: TextView; private set
    lateinit var titleCurrentPosition: TextView
    /**
     * The view model is scoped to the parent fragment, so every flow under the same parent shares
     * one instance. The first access throws if the fragment has no parent fragment.
     */
    val viewModel: FlowViewModel by viewModels(ownerProducer = { requireParentFragment() })
    var recyclerView: RecyclerViewEx? = null
    lateinit var layoutManager: GridLayoutManager; private set
    lateinit var searchView: SearchView
    /**
     * Stays uninitialized until an action menu is assigned. The layout change listener and
     * actionWindowOrNull check isInitialized before reading it.
     */
    lateinit var mActionWindow: Dialog2

    /** The action menu last shown from the menu button (the same window as [mActionWindow]). */
    var actionWindow: Dialog2
        get() = mActionWindow
        set(value) {
            mActionWindow = value
        }

    /** The action menu, or null before one was shown. */
    val actionWindowOrNull: Dialog2?
        get() = if (::mActionWindow.isInitialized) mActionWindow else null
    /**
     * Read once, when the fragment is constructed. isListenAvailable consults its listen setting
     * on every call.
     */
    protected val settings = ServiceLocator.getInstance().getAppConfiguration()
    /** The state the router's flows share, under the name a flow with a view model of its own reads it by. */
    val flowViewModel: FlowViewModel
        get() = viewModel

    /** The toolbar's navigation (home or back) icon. */
    val navigationIcon: View
        get() = homeIcon
    /**
     * Looked up from the shared view model on every read, so back and play requests always go to
     * that view model's current listener.
     */
    val internalListener: FlowListener
        get() = viewModel.internalListener
    /**
     * Created in onAttach, and used by onPause, onResume, onDestroyView and the scroll listener.
     */
    private lateinit var mReadingMapHelper: ReadingMapHelper
    /**
     * Set to true by showBackButton. Closing the search bar triggers a back navigation only while
     * this is true.
     */
    var hasBackButton = false
    /**
     * Together with lastVisible, holds the visible range from the last idle scroll that was
     * measured. An identical range on the next idle scroll is skipped.
     */
    var firstVisible = 0
    var lastVisible = 0

    /** The kind of view this flow is (the text view for the article text flow); none by default. */
    open val viewType: ReadingSource? get() = null

    /** The kind of section this flow lists (the similar stories ...): by default its view type. */
    open val sectionType: ReadingSource? get() = viewType

    /** What this flow reads from (search results, the smart flow ...): by default its section type. */
    open val readingSource: ReadingSource? get() = sectionType

    /** The flow's mode as its router reports it: its reading source. */
    val topMode: ReadingSource? get() = readingSource

    fun getFlowMode(): ReadingSource? = readingSource

    /**
     * The listen item is added only when isListenAvailable holds. It is marked online-only while
     * text-to-speech is disabled, and available while the device is online or text-to-speech is
     * enabled. For example, offline with text-to-speech on gives onlineOnly false and available
     * true. The font size item is always added.
     */
    open fun createToolbarItems(): ArrayList<ListenerHolder> {
        val res = ServiceLocator.getInstance().context.resources
        val listeners = arrayListOf<ListenerHolder>()
        val listen = ListenerHolder(0, R.drawable.ic_volume_up_black_24dp, res.getString(R.string.btn_listen), null, ListenAction(this)).apply {
            onlineOnly = !ServiceLocator.getInstance().getTtsSettings().isEnabled()
            available = NetworkUtils.isOnline() || ServiceLocator.getInstance().getTtsSettings().isEnabled()
        }
        if (isListenAvailable()) {
            listeners.add(listen)
        }
        listeners.add(ListenerHolder(0, R.drawable.am_font, res.getString(R.string.btn_font_size), null, FontSizeAction(this)))
        return listeners
    }

    /** The flow's list adapter, or null before the flow built it. */
    fun getFlowAdapter(): FeedAdapter? = if (::adapter.isInitialized) adapter else null

    fun hideTitleCurrentPosition(){
        titleCurrentPosition.visibility = View.GONE
    }

    /**
     * True only when the listen feature is enabled in the configuration and the device is online
     * or text-to-speech is enabled.
     */
    fun isListenAvailable(): Boolean {
        return (NetworkUtils.isOnline() || ServiceLocator.getInstance().getTtsSettings().isEnabled()) && settings.listen.enabled
    }

    /**
     * Runs whenever the list view reports a size change. If the action menu is showing, it is
     * dismissed and an ActionsDialog is shown in its place.
     */
    private val layoutChangeListener = object : RecyclerViewEx.SizeChangeListener() {
        override fun onSizeChanged() {
            if (::mActionWindow.isInitialized && mActionWindow.popupWindow.isShowing)
            {
                mActionWindow.dismiss()
                mActionWindow.dismiss()
                ActionsDialog(requireContext()).show()
            }
            // Posting defers the task until after the current layout pass. Once the view is gone,
            // view is null and nothing is posted.
            view?.post(LayoutRefreshTask(2, this@FlowFragment))
        }
    }

    /**
     * Sends the panel mode on the event bus with no second value attached.
     */
    fun postPanelMode(type: PanelEvent.PanelMode) {
        RxBus.post(PanelEvent(type, null))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.article_flow_default_fragment, container, false)
    }

    /**
     * Every view field is looked up first, because every step after this reads them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbar = view.findViewById(R.id.toolbar)
        spinner = toolbar.findViewById(R.id.toolbar_spinner)
        titleCurrentPosition = toolbar.findViewById(R.id.title_current_position)
        // The nullable cast leaves recyclerView null when the layout has no list, and every later
        // use goes through a safe call.
        recyclerView = view.findViewById(R.id.list) as RecyclerViewEx?
        homeIcon = view.findViewById(R.id.homeIcon)
        menuNav = view.findViewById(R.id.menu)
        searchView = view.findViewById(R.id.ralraRoSearchView)
        translationDisclaimer = view.findViewById(R.id.translation_disclaimer)
        bottomBar = view.findViewById(R.id.bottom)
        // Insets and padding are zeroed so the toolbar's own child views begin at its edges.
        toolbar.setContentInsetsAbsolute(0, 0)
        toolbar.setPadding(0,0,0,0)

        // The search view's content view is placed inside the tint parent in this fragment's
        // layout.
        view.findViewById<ViewGroup>(R.id.search_tint_parent).addView(searchView.getContentView())
        // The hint text depends on whether the interests feature is enabled in the app
        // configuration.
        searchView.setHint(if (ServiceLocator.getInstance().getAppConfiguration().interests.enabled) view.resources.getString(R.string.publications_stories_interests) else view.resources.getString(R.string.publications_stories))
        searchView.setListener(object : SearchView.Listener {
            override fun onClose() {
                if (hasBackButton) {
                    internalListener.onBack()
                }
            }
        })

        // Only the smart flow and the article text view get the bottom bar with table of contents,
        // listen and font tools. Every other mode hides the bar, which also skips the global
        // layout listener further down.
        if (topMode == ReadingSource.SmartFlow || topMode == ReadingSource.TextView) {
            view.findViewById<View>(R.id.toolbar_toc).setOnClickListener(TocClickListener(this))
            view.findViewById<View>(R.id.iv_tools_listen)
                .setOnClickListener(ListenClickListener(0, this))
            view.findViewById<View>(R.id.iv_tools_font)
                .setOnClickListener(FontClickListener(0, this))
        } else {
            bottomBar.visibility = View.GONE
        }

        // Positions inside the adapter take the span size of their item. Any other position, such
        // as -1 or items.size, takes 2, the full width of the two-column grid.
        val t = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val isValidIndex = -1 < position && position < adapter.items.size
                return if (isValidIndex) {
                    adapter.getItem(position).spanSize

                } else {
                    val spanSize = 2
                    spanSize
                }
            }
        }
        // Caches computed span indexes, so the grid does not have to recount spans from the start
        // of the list for each lookup.
        t.isSpanIndexCacheEnabled = true

        layoutManager = object : GridLayoutManager(view.context, 2) {}
        layoutManager.spanSizeLookup = t
        recyclerView?.layoutManager = layoutManager
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                try {
                    // Measuring happens only when scrolling settles, not on every frame of a
                    // fling.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        val articlesPrepared = ArrayList<Article>()
                        // May be NO_POSITION when no item is completely visible; in that case
                        // activeItem stays null.
                        val active = layoutManager.findFirstCompletelyVisibleItemPosition()
                        var activeItem: Article? = null
                        val fv = layoutManager.findFirstVisibleItemPosition()
                        val lv = layoutManager.findLastVisibleItemPosition()
                        // The pass is skipped when either end of the visible range is unknown, or
                        // when the range matches the last one measured.
                        if (fv != RecyclerView.NO_POSITION && lv != RecyclerView.NO_POSITION) {
                            if (firstVisible == fv && lastVisible == lv) {
                                return
                            }
                            firstVisible = fv
                            lastVisible = lv
                            val rme = ReadingMapEntries()
                            var breakCycle = false
                            val height = recyclerView.height.toFloat()
                            var tagForTopNews: String? = null
                            // Covers each visible position. breakCycle is set on the last one, at
                            // lv.
                            for (i in fv..lv) {
                                if (breakCycle) {
                                    break
                                }
                                var cri = adapter.getItem(i)
                                // If several visible blocks carry a feed tag, the one furthest
                                // down the range wins.
                                cri?.block?.getFeedTag()?.also {
                                    tagForTopNews = it
                                }
                                // Only article cards are measured and reported; other blocks
                                // contribute just their feed tag.
                                if (cri.block is ArticleCardView) {
                                    var vy = 0F
                                    val view = layoutManager.findViewByPosition(i)
                                    view?.also {
                                        // Computes the fraction of the list's height that the card
                                        // covers. With a list height of 1000, a card of height 500
                                        // at top -200 gives 0.3, one at top 800 gives 0.2, and a
                                        // fully shown card of height 400 gives 0.4.
                                        vy = if (it.top < 0) {
                                            (it.height + it.top) / height
                                        } else if (it.height + it.top > height) {
                                            (height - it.top) / height
                                        } else {
                                            it.height / height
                                        }

                                        //Update bottom percent of reading processed
                                        val article = (cri.block as ArticleCardView).article
                                        articlesPrepared.add(article)
                                        if (active == i) {
                                            activeItem = article
                                        }

                                        var previousProgress = 0F
                                        // Progress is the character offset where the description's
                                        // last laid-out line ends, divided by the article's text
                                        // length.
                                        val desc = it.findViewById<TextView?>(R.id.description)
                                        desc?.also { descView ->
                                            descView.layout?.also { lt ->
                                                val lastCh = lt.getLineEnd(lt.lineCount - 1)
                                                val chS = lastCh * 1F
                                                // The text length is summed from the paragraphs only
                                                // once and then cached on the article. An
                                                // IOException is logged and leaves the length at
                                                // whatever was summed before the failure.
                                                if (article.textLength == 0F) {
                                                    try {
                                                        article.getParagraphs(true, true, false).forEach { s ->
                                                            article.textLength += s.length
                                                        }
                                                    } catch (e: IOException) {
                                                        timber.log.Timber.e(e)
                                                    }
                                                }

                                                // For example, a description ending at character 300
                                                // of a 1200-character article gives 0.25. The entry
                                                // below caps the value at 1.
                                                previousProgress = chS / article.textLength
                                            }
                                        }
                                        // Each entry pairs the article's id and stats fields with
                                        // its text progress and its visible fraction.
                                        rme.items.add(
                                            ReadingMapEntries.ReadingMapEntry(
                                                article.getArticleId(),
                                                previousProgress.coerceAtMost(1F),
                                                vy,
                                                false,
                                                article.statsId,
                                                article.statsSource,
                                                article.statsData
                                            )
                                        )

                                        // Every card measured in a changed visible range is
                                        // counted as an impression again.
                                        ServiceLocator.getInstance().impressionsTrackerProvider.get().track(article)
                                    }
                                }

                                if (i == lv) {
                                    breakCycle = true
                                }
                            }
                            // varPreviousPages is called while the previous entries are still in
                            // place. After that, the new entries and a fresh start time replace
                            // them.
                            mReadingMapHelper.varPreviousPages()
                            mReadingMapHelper.entries = rme
                            mReadingMapHelper.startTime = System.currentTimeMillis()

                            // When no card is completely visible, the middle measured article is
                            // used instead: with 5 articles, (5 / 2f).toInt() is index 2, and with
                            // 4 it is also 2.
                            var currentArticle = activeItem
                            if (currentArticle == null && articlesPrepared.isNotEmpty()) {
                                currentArticle = articlesPrepared[(articlesPrepared.size / 2f).toInt()]
                            }
                            // Only the smart flow drives the router's current article and the
                            // preview page.
                            if (topMode == ReadingSource.SmartFlow && currentArticle != null)
                            {
                                // The cast throws if the router is not a FlowRouterFragment. The
                                // outer catch then logs the exception and ends the pass.
                                val router = (routerFragment as FlowRouterFragment)
                                val activeFrag = router.getTopBaseFragment()

                                // The router's current article is set only while this flow is the
                                // router's top fragment.
                                if (activeFrag == this@FlowFragment) {
                                    router.routerViewModel.currentArticle = currentArticle
                                }

                                // The preview moves only when the page changes. The direction flag
                                // is true when the new page number is higher than the one shown.
                                if (activeFrag is PreviewFragment) {
                                    val issueArticleId = currentArticle.page.number
                                    val adapterArticleId = activeFrag.currentPageNumber
                                    if (issueArticleId != adapterArticleId) {
                                        val dir = issueArticleId > adapterArticleId
                                        activeFrag.currentPageNumber = issueArticleId
                                        activeFrag.mAnimatedPagePreview.show(currentArticle, "", dir, true)

                                        // The title shows the issue date and "page label / page
                                        // count". It is cleared when the issue has no layout.
                                        activeFrag.readerFragment?.let { issue ->
                                            activeFrag.mTitleCurrentPosition.visibility = View.VISIBLE
                                            issue.layout?.let {
                                                // currentPage counts from 1, so page 3 reads index 2
                                                // of the pages list.
                                                it.getPages(false)!![issue.currentPage - 1].let { pg ->
                                                    activeFrag.mTitleCurrentPosition.text = String.format(
                                                        "%1\$s · %2\$s",
                                                        issue.getIssueKey().format(activeFrag.getString(R.string.date_format_1), java.util.Locale.getDefault()), String.format(activeFrag.getString(R.string.title_page), pg.label, (issue.getPageCount()))
                                                    )
                                                }
                                            } ?: run {
                                                activeFrag.mTitleCurrentPosition.text = null
                                            }
                                        }
                                    }
                                }
                            }

                            //Get top news feed
                            if (topMode == ReadingSource.TopNews) {
                                // Loads the top news for the last tag found in the visible range.
                                // onErrorComplete turns a load failure into a quiet completion.
                                tagForTopNews?.also {
                                    RxUtils.subscribeQuietly(NewsfeedApiManager.loadTopNews(it).onErrorComplete())
                                }
                            }
                        }
                    }
                } catch (ex: Exception) {
                    // Any exception during a measuring pass is logged as a warning and the pass is
                    // dropped, so scrolling itself is never interrupted.
                    timber.log.Timber.w(ex)
                }
            }
        })

        if (topMode == ReadingSource.TopNews)
            // The top news mode gets an extra scroll listener on top of the measuring one.
            recyclerView?.addOnScrollListener(TopNewsFeed())
        recyclerView?.addItemDecoration(ReadingSourceDecor())

        menuNav.setOnClickListener(MenuClickListener(1, this))
        view.findViewById<View>(R.id.root).setOnClickListener(ConsumeClickListener())
        view.findViewById<View>(R.id.tv_empty_data_placeholder).setOnClickListener(ConsumeClickListener())


        // Every flow gets the back arrow here. The method is open, so subclasses can change that.
        showBackButton(BackClickListener(this))

        // The listener is added only when the bottom bar stayed visible, that is, in the smart
        // flow and the text view.
        if (bottomBar.visibility == View.VISIBLE)
        {
            bottomBar.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {

                override fun onGlobalLayout() {
                    // The listener removes itself so it runs once, after the first layout, when
                    // the bar's height is known.
                    bottomBar.viewTreeObserver.removeGlobalOnLayoutListener(this)
                    bottomBar.setTag(-1577058304, CommonUtils.dpToPx(4))
                    // Stores the bar's height less 4 dp, negated. With a bar of 120 px on a
                    // density where 4 dp is 12 px, the value is -108.
                    translationDisclaimer.setTag(-1593835520, -(bottomBar.height - CommonUtils.dpToPx(4)))
                }
            })
        }

        translationDisclaimer.findViewById<TextView>(R.id.tv_show_original).also {
            // Assigning paintFlags this way replaces the text view's existing paint flags with
            // underline alone.
            it.paintFlags = Paint.UNDERLINE_TEXT_FLAG
        }.setOnClickListener(flow.ShowOriginalClickListener(2, this))

        translationDisclaimer.findViewById<View>(R.id.iv_translated_info)
            .setOnClickListener(TranslationInfoClickListener(1, view, this))
        view.findViewById<View>(R.id.search).setOnClickListener(SearchClickListener(this))

        // This listener is removed again in onDestroyView.
        view.addOnLayoutChangeListener(layoutChangeListener)

        // Any ArticleViewModel event rebinds the whole list on the main thread. The subscription
        // is cleared in onDestroyView.
        subscription.add(RxBus.listen(ArticleViewModel.Event::class.java).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe {
            this@FlowFragment.recyclerView?.adapter?.notifyDataSetChanged()
        })

        searchView.setResetTextOnBack(true)
        searchView.setOnQueryTextListener(QueryTextListener())

    }

    /**
     * Sets the data provider's language and reloads it. In top news mode it also scans from one
     * row before the first visible row to the last visible row, stores the last feed tag found as
     * both the provider's last loaded and requested tag, and then refreshes the list through a
     * TranslationApplier.
     */
    override fun onTranslationChanged(translation: TranslationHolder.Translation) {
        val dataProvider = adapter.dataProvider
        dataProvider.translatedLanguageIso = translation.languageIso
        dataProvider.reload()
        if (topMode == ReadingSource.TopNews) {
            val first = layoutManager.findFirstVisibleItemPosition() - 1
            val last = layoutManager.findLastVisibleItemPosition()
            var tag: String? = null
            if (first >= 0 && last != RecyclerView.NO_POSITION) {
                for (i in Math.max(0, first)..last) {
                    val block = adapter.getItem(i).block
                    if (block != null && block.getFeedTag() != null) {
                        tag = block.getFeedTag()
                    }
                }
            }
            if (tag != null) {
                // The cast assumes that in top news mode the adapter's provider is a
                // HomeFeedDataProvider; otherwise it throws.
                val homeFeedDataProvider = adapter.dataProvider as HomeFeedDataProvider
                homeFeedDataProvider.lastLoadedTag = tag
                homeFeedDataProvider.requestTag = tag
            }
        }
        updateAdapterKeepingPosition(TranslationApplier(this, translation))
    }

    /** A translation handed to this flow as a translation host: the flow shows its cards in it. */
    override fun setTranslation(translation: TranslationHolder.Translation) {
        onTranslationChanged(translation)
    }

    /**
     * Reads the value from the adapter's data provider, so the adapter must already be set.
     */
    override fun getTranslatedLanguageIso() : String
    {
        return adapter.dataProvider.translatedLanguageIso
    }

    /**
     * A null or empty text hides the spinner while keeping its space in the toolbar.
     */
    fun setSpinnerText(s: String?) {
        spinner.text = s
        spinner.visibility =
            if (TextUtils.isEmpty(s)) View.INVISIBLE else View.VISIBLE
    }

    open fun showBackButton(f: BackClickListener) {
        hasBackButton = true
        homeIcon.setImageResource(R.drawable.ic_arrow_back_black_24dp)
        homeIcon.setOnClickListener(f)
    }

    /**
     * Starting at the first visible row, walks forward until it reaches an article card, an
     * article group or the last item. It plays the card's article, or the group's first article.
     * For example, with headers at 0 and 1 and a card at 2, it plays the card at 2. An empty group
     * or a list with neither plays nothing.
     */
    fun playVisibleArticle() {
        val firstVisible = layoutManager.findFirstVisibleItemPosition()
        if (firstVisible != RecyclerView.NO_POSITION && firstVisible < adapter.items.size) {
            var iter = firstVisible
            var item = adapter.getItem(iter).block
            while ((item !is ArticleCardView) && (item !is ArticleGroupItem) && (iter < adapter.items.size - 1)) {
                item = adapter.getItem(++iter).block
            }

            if (item is ArticleCardView) {
                internalListener.playArticle(item.article)
            } else if (item is ArticleGroupItem) {
                if (item.articles.isNotEmpty()) {
                    internalListener.playArticle(item.articles[0].article)
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The reading map session is named after the mode. Modes not listed here are named as
        // articles.
        val idStringEdition = when (topMode) {
            ReadingSource.Bookmarks -> "Bookmarks"
            ReadingSource.TopNews -> "Topnews"
            ReadingSource.Search -> "Search"
            else -> "Articles"
        }


        val session = ReadingMapSession(idStringEdition, 1)
        // The start time is set here, and pause and resume then adjust it. onDestroyView releases
        // the helper.
        mReadingMapHelper = ReadingMapHelper(ServiceLocator.getInstance().readingMapCollectorProvider.get(), session).apply {
            startTime = System.currentTimeMillis()
        }
    }


    override fun onPause() {
        super.onPause()
        // Records when the flow stopped being in front; onResume then calls the helper's resume.
        mReadingMapHelper.pauseTime = System.currentTimeMillis()
    }

    override fun onResume() {
        super.onResume()
        mReadingMapHelper.resume()
    }

    /**
     * Undoes what onViewCreated set up: the layout listener, the reading map helper, the list's
     * adapter and the bus subscriptions.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        view?.removeOnLayoutChangeListener(layoutChangeListener)
        mReadingMapHelper.release()
        // Setting the adapter to null makes the RecyclerView drop its views and stop observing the
        // adapter.
        recyclerView?.adapter = null
        subscription.clear()
    }

    /**
     * A non-empty query is cleared and the back press is consumed. Otherwise false is returned,
     * leaving the back press to the caller.
     */
    override fun handleBack(): Boolean {
        if (!TextUtils.isEmpty(searchView.query)) {
            searchView.setQuery(null, false)
            return true
        }
        return false
    }

    /**
     * Reads the first visible position before the refresh, sets the new transformer, refreshes,
     * and then scrolls back to that position. The cast works because GridLayoutManager extends
     * LinearLayoutManager.
     */
    fun updateAdapterKeepingPosition(n: TranslationApplier) {
        recyclerView?.let { recycler ->
            val firstVisiblePosition = (recycler.layoutManager as LinearLayoutManager?)?.findFirstVisibleItemPosition()
            adapter.transformer = n
            adapter.refresh(false)
            firstVisiblePosition?.let { position ->
                if (position != RecyclerView.NO_POSITION) {
                    recycler.layoutManager?.scrollToPosition(position)
                }
                recycler.layoutManager?.scrollToPosition(position)
            }
        }
    }

    /**
     * The search bar's query: a submitted query opens the search flow over this flow, on its flow
     * router and with the router's service, the default service when the router was given none
     * (its results are bound only with a service; nothing opens outside a flow router); typing
     * alone does nothing.
     */
    inner class QueryTextListener : SearchView.OnQueryTextListener {
        override fun onQueryTextChange(newText: String): Boolean = false

        override fun onQueryTextSubmit(query: String): Boolean {
            val router = routerFragment as? FlowRouterFragment ?: return false
            // The search flow is pushed on top of this flow, on the same router.
            router.pushFragment(app.flow.SearchFragment(router.service ?: services.DefaultServices.getDefault(), app.search.SearchQuery(query)))
            return true
        }
    }

    companion object {
        const val NO_FLAGS = 0
    }
}
