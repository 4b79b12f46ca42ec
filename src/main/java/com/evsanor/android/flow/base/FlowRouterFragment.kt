/*
 * Hosts the reader's stack of flow screens (feeds, searches, article and text views) as child
 * fragments, and connects them to one shared NativeFlowController and one article listener kept in
 * FlowRouterViewModel. onAttach has to run before anything else. It sets viewModelProvider, which
 * the lazy routerViewModel delegate needs, and it installs the controller and the listeners. Later
 * calls such as openArticle, showTranslationOption and showComment reach all of these through
 * routerViewModel. Taps on articles and sections go through routerViewModel.articleListener to
 * openArticle, pushFragment or the page controller. The mode of the top child fragment (topMode)
 * decides whether an issue opens in the newspaper reader or the article is refreshed in place.
 */
package com.evsanor.android.flow.base

import base.BaseActivity
import analytics.TranslationTracking
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import ralraro.DataProviderFragment as RalraRoFragmentStub
import dialogs.SessionManager as ArticleMenuDialog
import model.Article
import articles.IssueRef
import app.article.ArticleFragment
import com.nacion2.xalokpaper2.R
import com.evsanor.android.core.RouterFragment
import com.evsanor.android.core.Service
import com.evsanor.android.mylibrary.NewspaperInfo
import com.evsanor.android.reading.nativeflow.NativeFlowController
import com.evsanor.android.reading.nativeflow.comments.AddCommentView
import com.evsanor.android.reading.nativeflow.comments.CommentsThreadView
import com.evsanor.android.reading.nativeflow.model.Collection
import com.evsanor.android.reading.nativeflow.model.HomeFeedSection
import commentsui.CommentsResultConsumer
import device.DeviceInfo
import app.subscriptions.FlowComponent
import app.subscriptions.FlowComponentImpl
import app.ui2.ErrorConsumer
import app.flow.ArticleTextViewFragment
import feedfragments.FeedFragmentStub
import app.flow.SearchFragment
import feeds.FixedArticleFeed
import feed.MonitorFeed
import feed.FeedFactory as DefaultFeedSource
import flowlisteners.RalraRoListener
import app.comments.model.Comment
import app.pages.PageSet
import flowparams.FlowParams
import flowrouter.ArticleMenuListener
import flowrouter.FlowRouterViewModel
import flowrouter.PushTransition
import flowrouter.RouterLayoutListener
import app.flow.TranslationCallback
import flowrouter.TranslationResultHandler
import home.HomeAction
import home.HomeFragment
import app.mylibrary.NewspaperOpener
import issueopen.OpenRequest
import monitors.Monitor as MonitoringCategory
import app.navigation.LoginFlowFactory as PageController
import app.ui2.NetworkUtils
import readingflow.CommentsPopupListener
import app.reading.listeners.ReadingSource as FlowMode
import app.reading.listeners.TranslationHost as TranslatableView
import app.search.SearchQuery as SearchParams
import serviceinfo.ServiceInfo
import app.di.ServiceLocator
import flow.FlowViewModel
import app.main.childFragments
import com.evsanor.android.oem.clearStack
import services.DefaultServices
import translation.TranslationHolder as Translator
import translationui.TranslationHelper
import java.util.Locale
import kotlin.jvm.internal.Ref
import kotlin.math.min

/**
 * Child fragments form a stack, and topMode, getTopFlowFragment and the back handling all read the
 * top of it, so the order of pushes and replaces decides what each of them returns.
 */
class FlowRouterFragment : RouterFragment() {

    /**
     * The viewModels factory lambda reads the lateinit viewModelProvider, so touching
     * routerViewModel before onAttach assigns it throws UninitializedPropertyAccessException.
     */
    val routerViewModel: FlowRouterViewModel by viewModels { viewModelProvider }
    /**
     * Disposed in onDestroy.
     */
    private val disposables = io.reactivex.disposables.CompositeDisposable()

    /**
     * Because this is always true, handleBackPress calls handleBack even when one flow or none is
     * left.
     */
    private val backOnEmpty = true

    /**
     * Assigned in onAttach from the FlowComponentImpl's viewModelFactoryProvider, before
     * routerViewModel is first read.
     */
    lateinit var viewModelProvider: ViewModelProvider.Factory
    /**
     * When non-null, navigateToMode looks the service up by this value's serviceName. The article
     * menu dialog also receives it.
     */
    var serviceParams: ServiceInfo? = null
    var service: Service? = null

    /**
     * Null when there is no top fragment or when it is none of the three handled types.
     * ArticleTextViewFragment exposes its mode as a property rather than through getFlowMode().
     */
    val topMode: FlowMode?
        get() = getTopBaseFragment()?.run {
            when (this) {
                is FlowFragment -> getFlowMode()
                is ArticleFragment -> getFlowMode()
                is ArticleTextViewFragment -> mode
                else -> null
            }
        }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        viewModelProvider = (FlowComponent.Holder.component as FlowComponentImpl).viewModelFactoryProvider.get()
        // View destruction resets the article panel once no child fragments remain. View creation
        // resets it when the back stack holds exactly one entry, which is the first flow shown
        // over the pages.
        addBackStackListener(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewDestroyed(fm: FragmentManager, f: Fragment) {
                if (childFragments.isEmpty()) {
                    routerViewModel.articlePanel?.reset()
                }
            }

            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
                if (getBackStackCount() == 1) {
                    routerViewModel.articlePanel?.reset()
                }
            }
        })

        // Each attach stores a new controller in the view model, and its listener captures this
        // fragment instance.
        routerViewModel.nativeFlow = NativeFlowController(context)
        routerViewModel.nativeFlow?.listener = object : NativeFlowController.Listener {
            override fun getFlowMode(): FlowMode? {
                // Comes from the last FlowFragment among the children, so it is null while none is
                // shown.
                return getTopFlowFragment()?.getFlowMode()
            }

            override fun getCurrentFeed(): Any? {
                return getTopFlowFragment()?.getFlowAdapter()?.feed
            }

            // Ignores articleId. It redraws every FlowFragment's list and rebinds every
            // ArticleFragment's details view with the values that view already holds.
            override fun onArticleUpdated(articleId: String) {
                for (f in childFragments) {
                    when (f) {
                        is FlowFragment -> {
                            f.recyclerView?.adapter?.notifyDataSetChanged()
                        }
                        is ArticleFragment -> {
                            f.detailsView?.let { detailsView ->
                                detailsView.bind(
                                    detailsView.article,
                                    detailsView.flowMode,
                                    detailsView.articleListener,
                                    detailsView.service,
                                    detailsView.displayOptions,
                                    detailsView.bindReason
                                )
                            }
                        }
                    }
                }

            }

            // The anchor is not used; the menu dialog opens centred by itself.
            override fun onShowTranslation(anchor: View, article: Article) {
                showTranslationOption(article)
            }

            override fun onSearch(searchParams: SearchParams) {
                pushFragment(SearchFragment(service, searchParams))
            }

            override fun onArticleChanged(article: Article?) {
                // Shows the article with isBackCalled false and forceOffline true. In SmartFlow,
                // refreshArticle(null, …) then shows the current article and clears the stack.
                // getFlowMode() here is the listener's own, so it reads the top FlowFragment.
                routerViewModel.articlePanel?.showArticle(article, false, true)
                if (getFlowMode() == FlowMode.SmartFlow) {
                    refreshArticle(null, false, false)
                }
            }

            override fun onOpenIssue(article: Article) {
                // The branches are checked in order. Locked reading goes to the main screen. A top
                // mode other than SmartFlow or null opens the article's issue at its page.
                // Otherwise, in SmartFlow or with no flow shown, the article is refreshed in
                // place.
                when {
                    routerViewModel.settings.reading.isLocked -> {
                        pageController.openMain(this@FlowRouterFragment.context)
                    }
                    topMode != FlowMode.SmartFlow && topMode != null -> {
                        val info = NewspaperInfo()
                        val issueKey = article.issue?.getIssueKey()
                        // cid takes the first four characters of the issue key, so a non-empty key
                        // shorter than four characters throws StringIndexOutOfBoundsException. An
                        // empty or missing key gives a null cid.
                        info.cid = if (!TextUtils.isEmpty(issueKey)) issueKey?.substring(0, 4) else null
                        info.issueDate = IssueRef.parseDate(issueKey)
                        info.pageNumber = article.getPageNumber()

                        // The activity found for the context must be a BaseActivity, or the cast
                        // throws ClassCastException.
                        val baseActivity = PageController.getActivity(this@FlowRouterFragment.context) as BaseActivity
                        val request = OpenRequest.Params(info).apply {
                            autoOpen = true
                            openReading = true
                            openAtPage = true
                            fromArticle = true
                        }
                        NewspaperOpener.open(baseActivity, request, null)
                    }
                    else -> {
                        refreshArticle(article, false, true)
                    }
                }
            }
        }
        // The same listener is also set as the flow state's routerListener at the end of onAttach.
        routerViewModel.articleListener = object : RalraRoListener {
            override fun onArticleOptions(article: Article) {
                // Does nothing while no controller exists.
                val nativeFlow = routerViewModel.nativeFlow ?: return
                nativeFlow.showArticleOptions(article)
            }

            override fun onStateChanged(enabled: Boolean) {
            }

            override fun onOpenMain() {
                pageController.openMain(context)
            }

            override fun onArticleMenu(view: View?, article: Article) {
                val nativeFlow = routerViewModel.nativeFlow ?: return
                nativeFlow.showArticleMenu(0, 0, view, article, true)
            }

            override fun onArticleClick(article: Article) {
                // A null caller lets openArticle choose the main router or this router. The mode
                // is topMode at the moment of the click, and preserveStack is false.
                openArticle(null, article, null, topMode, false)
            }

            override fun onSectionClick(homeFeedSection: HomeFeedSection) {

                // Types 0 and 4 open a feed section tagged "topnews" or "readerschoice". Type 6
                // opens a section page, and type 7 builds a monitor feed here. Any other type is
                // ignored.
                when (homeFeedSection.type) {
                    0 -> {
                        pageController.openFeedSection(this@FlowRouterFragment, homeFeedSection, "topnews")
                    }

                    4 -> {
                        pageController.openFeedSection(this@FlowRouterFragment, homeFeedSection, "readerschoice")
                    }

                    6 -> {
                        pageController.openSectionPage(this@FlowRouterFragment, homeFeedSection)
                    }

                    7 -> {
                        // The id must hold a numeric part after its first underscore. For example,
                        // "x_42" splits to ["x", "42"] and gives category 42L. An id with no
                        // underscore throws IndexOutOfBoundsException, and a non-numeric part
                        // throws NumberFormatException.
                        val subSection = homeFeedSection.id.split("_").toTypedArray()
                        val categoryId = subSection[1]
                        val category = MonitoringCategory(categoryId.toLong(), homeFeedSection.title)
                        val monitorFeed = MonitorFeed(service, category)
                        val f = FeedFragmentStub().apply {
                            arguments = bundleOf(
                                "hasBackNavigation" to true,
                                "profile" to null,
                                "selected_collection" to null,
                                "collections" to null
                            )
                        }
                        // The fragment is pushed before its adapter and title are set. The
                        // recyclerView call is null-safe, so it does nothing when the pushed
                        // fragment has no view yet.
                        pushFragment(f)
                        val adapter = f.createAdapter(monitorFeed)
                        f.feedAdapter = adapter
                        if (f.hasToolbar) {
                            f.mToolbarTitle.text = monitorFeed.category.title.toString()
                            f.refreshToolbar()
                        } else {
                            f.showTitle(monitorFeed.category.title.toString())
                        }
                        f.recyclerView?.adapter = f.getFlowAdapter()
                    }
                }
            }

            override fun onOpenRalraRo(article: Article) {
                if (article != null) {
                    val flowFragment = RalraRoFragmentStub()
                    flowFragment.dataSource = article
                    pushFragment(flowFragment)
                }
            }

            override fun onDismiss() {
            }

            override fun onBack() {
                // Routes through handleBackPress, which with backOnEmpty true always calls
                // handleBack.
                handleBackPress()
            }

            override fun onOpenArticleDialog(article: Article) {
                pageController.openArticleDialog(dialogRouter, article)
            }

            override fun onCommentReply(article: Article, comment: Comment?) {
                // When offline, only a toast is shown. When online, the panel opens the comment
                // only if one was given, so a null comment does nothing.
                val isOnline = NetworkUtils.isOnline()
                if (!isOnline) {
                    Toast.makeText(
                        this@FlowRouterFragment.context,
                        ServiceLocator.getInstance().appContext.getString(R.string.error_problem_internet_connection),
                        Toast.LENGTH_LONG
                    ).show()
                }
                if (isOnline && comment != null) {
                    routerViewModel.articlePanel?.openComment(article, comment)
                }
            }

            override fun onArticleLink(article: Article, link: String?) {
                val nativeFlow = routerViewModel.nativeFlow ?: return
                nativeFlow.openLink(article, link, false)
            }

            override fun onOpenNewspaper(newspaperInfo: NewspaperInfo) {
                val baseActivity = PageController.getActivity(context) as BaseActivity
                // Unlike onOpenIssue, this opens the newspaper without openAtPage or fromArticle.
                val request = OpenRequest.Params(newspaperInfo).apply {
                    autoOpen = true
                    openReading = true
                }
                NewspaperOpener.open(baseActivity, request, null)
            }

            override fun onPageSetClick(pageSet: PageSet, anchor: View) {
                val nativeFlow = routerViewModel.nativeFlow ?: return
                nativeFlow.showPageSet(pageSet, anchor)
            }
        }
        // A flow's card tapped where no host listens (outside the page reader) goes to this listener.
        getFlowState().routerListener = routerViewModel.articleListener
    }

    /**
     * Finds a feed that holds the article, adds the article to it if missing, and then asks the
     * page controller to open it there. The feed comes from the top flow fragment's adapter when
     * that fragment, its adapter and its feed all exist. Otherwise it comes from the router view
     * model's adapter, and after that from DefaultFeedSource.get().
     */
    fun openArticle(
        caller: RouterFragment?,
        article: Article,
        language: Translator.ArticleResult?,
        mode: FlowMode?,
        preserveStack: Boolean
    ) {
        val flowFragment = getTopFlowFragment()
        val flowAdapter = flowFragment?.getFlowAdapter()
        var feed = flowAdapter?.feed
        if (flowFragment == null || flowAdapter == null || feed == null) {
            feed = routerViewModel.flowAdapter?.feed
            if (feed == null) {
                feed = DefaultFeedSource.get()
            }
        }
        val articles = feed.getArticles()
        // A FixedArticleFeed is never changed. In any other feed, a missing article goes right
        // after the last article on the same page or the page before it.
        if (!articles.contains(article) && feed !is FixedArticleFeed) {
            val pageNumber = article.pageInfo.number
            var idx = -1
            // Example with article pages [1, 1, 3] and a new article on page 2: index 2 (page 3)
            // does not match, and index 1 (page 1 = 2 − 1) does, so the article is inserted at 2,
            // giving [1, 1, 2, 3]. With no match, idx stays −1 and the article goes first.
            for (i in articles.indices.reversed()) {
                val otherPageNumber = articles[i].pageInfo.number
                if (otherPageNumber == pageNumber || otherPageNumber == pageNumber - 1) {
                    idx = i
                    break
                }
            }
            // Writes into the list that getArticles() returns, so the feed itself changes, along
            // with every adapter that shares it.
            feed.getArticles().add(idx + 1, article)
        }

        val pageController = ServiceLocator.getInstance().getPageController()
        // Without a caller, the activity's main router opens the article; in a reader without one
        // (the page reader), this router does.
        val fragment = caller ?: activityAsMain?.mainRouter ?: this
        // The flag after mode is true only in TextView mode. The feed passed is the same one the
        // article was just placed in.
        pageController.openArticle(fragment, language, mode, mode == FlowMode.TextView, false, article, routerViewModel.openSource, feed)
    }

    /** Watches the flows the router shows come and go (the reader updates its panels for the gallery). */
    fun addLifecycleCallbacks(callbacks: FragmentManager.FragmentLifecycleCallbacks) {
        addBackStackListener(callbacks)
    }

    /** A flow (text view, article, search ...) is shown over the reader's pages: the router holds one. */
    fun isFlowShown(): Boolean = hasChildFragments()

    /** The state the router's flows share (the same model their viewModels delegate finds in this router's store). */
    fun getFlowState(): FlowViewModel = ViewModelProvider(this)[FlowViewModel::class.java]

    /** The router's own state (the article its flows are at), as the reader's article view switch reads it. */
    fun getCurrentState(): FlowRouterViewModel = routerViewModel

    /** What the router shows, as the page reader's "set current page" reads it: the article its flows are at. */
    class RenderState(@JvmField val article: Article?)

    /**
     * Builds a new snapshot on each call, so later changes to currentArticle do not reach a
     * RenderState already handed out.
     */
    fun getRenderState(): RenderState = RenderState(routerViewModel.currentArticle)

    fun getTopFlowFragment(): FlowFragment? {
        /**
         * Returns the last FlowFragment among the children, which need not be the topmost child.
         */
        return childFragments.lastOrNull { it is FlowFragment } as FlowFragment?
    }

    /**
     * Hides the soft keyboard if a view has focus, shows the given article or else the current one
     * on the article panel, and then clears the whole stack. Any flows above the pages are
     * dropped.
     */
    fun refreshArticle(article: Article?, isBackCalled: Boolean, forceOffline: Boolean) {
        requireActivity().currentFocus?.run {
            val inputManager = requireContext().getSystemService(
                Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.hideSoftInputFromWindow(windowToken, 0)
        }
        routerViewModel.articlePanel?.showArticle(
            article ?: routerViewModel.currentArticle, isBackCalled, forceOffline)
        clearStack()
    }

    fun translateArticle(from: Translator.ArticleResult, to: Translator.ArticleResult, callback: TranslationCallback) {
        val translationHelper = TranslationHelper()
        // The result reaches the callback through TranslationResultHandler, which also holds this
        // router.
        translationHelper.translate(
            requireContext(),
            TranslationHelper.LanguagePair(from, to),
            TranslationTracking.ContentType.DOWNLOADED_ARTICLE,
            TranslationResultHandler(callback, this)
        )
    }

    fun pushFragment(fragment: FlowFragment) {
        // Every push uses PushTransition and passes false as the second argument.
        replaceFragment(fragment, false, PushTransition.INSTANCE)
    }

    /**
     * Shows the page reader's smart flow ([mode] SmartFlow) of [args]' issue: its flow list, in
     * place of the flow shown; the list is the one the reader puts in the flow state.
     */
    fun showFlow(mode: FlowMode, args: actionmenu.SmartFlowArgs) {
        // an issue without the smart (text) flow stays on its pages
        if (mode != FlowMode.SmartFlow || args.item?.layout?.isSmartSupported() != true) return
        // Replaces the shown flow with a list fragment bound to the reader item from args.
        val fragment = flowui.FlowListFragment()
        fragment.readerFragment = args.item
        replaceFragment(fragment)
    }

    fun navigateToMode(mode: FlowMode, params: FlowParams) {
        // The service is resolved before the mode is handled, from whatever serviceParams held
        // before this call. The SmartFlow branch below only updates serviceParams, so its new
        // value takes effect on the next call.
        this.service = if (serviceParams != null) {
            ServiceLocator.getInstance().getServiceManager().getService(serviceParams?.serviceName)
        } else {
            DefaultServices.getDefault()
        }
        routerViewModel.nativeFlow?.service = this.service
        when (mode) {
            FlowMode.TopNews -> {
                val topBaseFragment = getTopBaseFragment()
                // When home is already on top it is only scrolled to top. Otherwise the dialog
                // router's stack is cleared and home is opened.
                if (topBaseFragment is HomeFragment) {
                    topBaseFragment.getHomeViewModel().dispatch(HomeAction.ScrollToTop)
                } else {
                    dialogRouter?.clearStack()
                    ServiceLocator.getInstance().navigationController.openHome(this, "TopNews")
                }
            }

            FlowMode.SmartFlow -> {
                this@FlowRouterFragment.serviceParams = params.serviceInfo
                this@FlowRouterFragment.routerViewModel.nativeFlow?.serviceInfo = this@FlowRouterFragment.serviceParams
            }

            FlowMode.Bookmarks -> {
                // The profile may be null when no default service or user info exists.
                val profile = (DefaultServices.getDefault()?.userInfo?.profileId)
                val colleection = Collection().apply {
                    id = "all"
                    name = "All"
                    type = 1
                }
                val topBaseFragment = getTopBaseFragment()
                // Covers a serviceName the service manager resolved to null.
                if (service == null) {
                    service = DefaultServices.getDefault()
                    routerViewModel.nativeFlow?.service = service
                }
                val f = FeedFragmentStub().apply {
                    arguments = bundleOf(
                        "hasBackNavigation" to false,
                        "profile" to profile,
                        "selected_collection" to colleection,
                        "collections" to emptyList<Collection>()
                    )
                }

                // An existing feed fragment on top gets the new one stacked over it, so back
                // returns to it. Any other top is replaced.
                if (topBaseFragment is FeedFragmentStub) {
                    addFragment(f)
                } else {
                    replaceFragment(f)
                }
                ServiceLocator.getInstance().analytics.onCollectionOpened(requireActivity(), colleection)
            }

            else -> {}
        }
    }

    fun showTranslationOption(article: Article?) {
        // Holds the "show original" option in a reference shared with ArticleMenuListener, which
        // can read and set it after the dialog opens. It stays null unless the top fragment is
        // translatable and an article is given.
        val displayLanguageName = Ref.ObjectRef<Translator.ArticleResult?>()
        val topBaseFragment = getTopBaseFragment()
        if (topBaseFragment is TranslatableView && article != null) {
            val articleLanguage = article.language
            val translationLang = topBaseFragment.translatedLanguageIso
            // && binds tighter than ||. The option is offered when the view is translated into a
            // language different from the article's, or whenever topMode is TextView. The label is
            // the article language's display name in the default locale, followed by the
            // show_original string in parentheses.
            if (translationLang != null && translationLang != articleLanguage || topMode === FlowMode.TextView) {
                displayLanguageName.element = Translator.ArticleResult(
                    articleLanguage,
                    Locale(articleLanguage).displayName +
                            String.format(" (%s)", getString(R.string.show_original)), emptyArray()
                )
            }
        }

        // The dialog is built even when the article or the option is null.
        val menuDialog = ArticleMenuDialog(context, displayLanguageName.element)
        menuDialog.themeRes = R.style.Theme_App_Info_Dialog_Alert
        menuDialog.article = article
        menuDialog.flowMode = topMode
        menuDialog.serviceInfo = serviceParams
        menuDialog.listener = ArticleMenuListener(this, article, displayLanguageName)
        menuDialog.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The popup sees every result first. Only request code 30001 with a data URI then attaches
        // an image, and only when the top fragment's view holds an AddCommentView.
        routerViewModel.nativeFlow?.popupWindow?.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 30001 && data != null && data.data != null) {
            getTopBaseFragment()?.view?.run {
                when (
                    val view = findViewById<View?>(R.id.add_comment_view)
                ) {
                    is AddCommentView -> {
                        view.attachImage(data.data)
                    }
                    else -> {
                    }
                }
            }
        }
    }

    /**
     * Does nothing while no controller exists. Otherwise it shows the article's comment thread in
     * a popup centred over the activity content and loads the comments into it.
     */
    fun showComment(article: Article, comment: Comment) {
        routerViewModel.nativeFlow?.let { nativeFlow ->
            val popupWindow = nativeFlow.createCommentsPopup(article, null)
            val popupContext = popupWindow.context
            val dialogThemeContext = ContextThemeWrapper(popupContext, R.style.Theme_App_Light_DarkActionBar)
            val commentsView = CommentsThreadView(dialogThemeContext, null)
            popupWindow.setContentView(commentsView)
            commentsView.setListener(CommentsPopupListener(popupWindow))
            val popupWidth: Int
            val popupHeight: Int
            // On tablets the width is 700dp capped at the screen's shortest side, and the height
            // wraps. For example, 700dp at density 2 is 1400px, so a 1200px shortest side gives
            // 1200px. Phones fill the screen.
            if (DeviceInfo.isTablet()) {
                val sizeInfo = DeviceInfo.getScreenSize(popupContext)
                val shortestSide = min(sizeInfo.x, sizeInfo.y)
                popupWidth = min(DeviceInfo.dpToPx(700), shortestSide)
                popupHeight = ViewGroup.LayoutParams.WRAP_CONTENT
            } else {
                popupWidth = ViewGroup.LayoutParams.MATCH_PARENT
                popupHeight = ViewGroup.LayoutParams.MATCH_PARENT
            }
            popupWindow.width = popupWidth
            popupWindow.height = popupHeight

            val parent = PageController.getActivity(popupContext)
            val anchorView = parent.findViewById<View>(android.R.id.content)
            popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0)

            // load data
            val popupService = popupWindow.service
            commentsView.service = popupService
            commentsView.article = article
            commentsView.showLoading()

            // Results are delivered on the main thread. Comments go to CommentsResultConsumer
            // together with the comment passed in, and errors go to ErrorConsumer.
            val comments = commentsView.commentsLoader.load(popupService, article)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            val callback = io.reactivex.internal.observers.ConsumerSingleObserver(
                CommentsResultConsumer(
                    0,
                    commentsView,
                    comment
                ),
                ErrorConsumer(
                    0x2,
                    commentsView
                )
            )
            comments.subscribe(callback)
            // The subscription is held by the comments view's own disposables, not by this
            // router's.
            commentsView.disposables.add(callback)
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the newspaper opener together with this router.
        NewspaperOpener.release()
        disposables.dispose()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each view creation adds a new layout listener bound to this router.
        view.addOnLayoutChangeListener(RouterLayoutListener(this))
    }

    private fun handleBackPress() {
        // With backOnEmpty always true, both branches call handleBack, so the count check only
        // matters if backOnEmpty becomes false.
        if (getBackStackCount() > 1) {
            handleBack()
        } else if (backOnEmpty) {
            handleBack()
        }
    }
}
