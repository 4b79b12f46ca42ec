package com.evsanor.android

import services.DefaultServices as ServiceProvider
import actionmenu.ActionMenuListener
import actionmenu.ActionMenuSettings
import actionmenu.SmartFlowArgs
import actions.ArticleActionController
import app.reading.listeners.ReadingSource as ReadingMode
import android.app.Dialog
import android.app.NotificationManager
import android.content.Intent
import android.content.res.Configuration
import android.graphics.PointF
import android.graphics.RectF
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.sax.RootElement
import android.util.Log
import android.util.Xml
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.Gravity
import android.view.ViewGroup
import android.view.ViewStub
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Toast
import android.widget.ViewAnimator
import android.widget.ViewSwitcher
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.os.bundleOf
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import appevents.IssueEvent
import app.downloadevents.DownloadEvent2 as IssueStateEvent
import events.PanelEvent as PanelActionEvent
import articles.ArticleDetailsFragment
import bus.EventBus as RxBus
import accounts.DispatchConsumer as ErrorHandler
import com.nacion2.xalokpaper2.R
import com.evsanor.android.core.RouterFragment
import com.evsanor.android.core.analytics.customprofiles.CustomProfileAnalytics
import com.evsanor.android.core.catalog.Publication as CatalogItem
import com.evsanor.android.flow.base.FlowFragment
import com.evsanor.android.flow.base.FlowRouterFragment
import com.evsanor.android.mylibrary.NewspaperInfo
import com.evsanor.android.newspaperview.BaseRenderView
import com.evsanor.android.newspaperview.DoublePageNewspaperView
import com.evsanor.android.newspaperview.NewspaperRenderView
import com.evsanor.android.newspaperview.NewspaperViewNavigationInDrawerPanel
import com.evsanor.android.newspaperview.NewspaperViewNavigationPanel
import com.evsanor.android.newspaperview.PageViewToolbar
import com.evsanor.android.newspaperview.SinglePageNewspaperView
import com.evsanor.android.pageslider.PageSliderCompact
import com.evsanor.android.pageslider.PageSliderView
import com.evsanor.android.reading.nativeflow.blocks.ArticleCardView
import com.evsanor.android.reading.nativeflow.blocks.SectionView
import com.evsanor.android.view.CalendarView
import com.evsanor.android.view.VideoView
import com.evsanor.android.view.VideoWebView
import com.evsanor.android.view.WebViewerLayout
import app.providers.AppConfiguration
import device.DeviceInfo as Screen
import app.subscriptions.AppComponentImpl
import app.subscriptions.ComponentHolder
import app.di.ServiceLocator
import library.item.MyLibraryDocumentItem as DocumentItem
import app.radio.RadioRepository as DownloadManager
import drawer.DrawerStateCallback
import ep.odyssey.PdfDocument
import app.ui2.ErrorConsumer
import bus.EventBus
import flowdata.FlowDataSource
import flowitems.SmartFlowSource
import flowui.FlowListFragment
import flow.FontSizeAction
import flowui.IssueDetailsFragment
import app.web.BaseFragment
import app.catalog3.NewspaperServiceMapper as FullscreenChangeMapper
import insets.InsetsHelper as ViewInsets
import keys.KeyCodeMapper
import library.CertificateListener
import app.dradavo.WhitespaceStripListener as CountryListener
import app.dradavo.BooleanParseListener as EnableSmartListener
import library.EncryptionTypeListener
import app.dradavo.LocalIssue as FolderIssueItem
import library.IssueIdListener
import app.dradavo.MyLibraryItem as IssueItem
import app.dradavo.LanguageEndListener as LanguageListener
import library.PageCountListener
import app.dradavo.OwnerEndListener as ParentNameListener
import library.ReadPagesTask
import app.dradavo.SecureFlagEndListener as RightToLeftListener
import library.SmartflowDisabledListener
import app.dradavo.TitleEndListener as TitleListener
import logging.Logger as AppLog
import mapping.ReadingMapListener
import issueopen.OpenRequest as IssueOpenHelper
import app.mylibrary.NewspaperOpener as IssueOpener
import app.mylibrary.ItemSnapshot as MyLibraryGroupItem
import mylib.MyLibraryObserver
import navactions.NavigationActionHandler
import app.navigation.LoginFlowFactory as NavigationController
import navigation.RouterProvider
import org.xml.sax.SAXException
import model.Article
import pages.ArticleLink
import pages.CoverPage
import pages.Link
import app.media.MediaTypes
import app.pages.Page
import pages.PageLink
import pages.VideoMediaItem
import panels.CollapsePanelTask
import pdf.PdfDocumentController
import dagger.internal.Preconditions
import platform.SystemBars
import menu.MenuAdapter as PopupMenuAdapter
import menu.ListenerHolder as PopupMenuItem
import progress.DownloadProgressListener
import queue.DownloadScheduler
import app.issue.ArticleReloadTask as AccessGrantedCallback
import actionmenu.ArticleActionListener
import reader.BaseReaderActivity
import app.issue.WarmupCallable as CatalogItemCallable
import app.issue.CatalogFavoriteConsumer as CatalogItemConsumer
import app.authorization.DismissClickListener
import app.issue.DrawerSlideTracker as DrawerSlideListener
import app.issue.ErrorLogConsumer
import reader.EventBusCallback
import reader.FullscreenClickListener
import reader.GalleryCallbacks
import reader.HideToolbarTask
import reader.ImageGalleryFragment
import app.issue.NewspaperEventConsumer as IssueStateConsumer
import logging.LogHelper as LogMessages
import app.issue.PlaybackInfo as MediaTrackingInfo
import main.NoOpAction
import reader.NoOpConsumer
import reader.OpenArticleTask
import reader.PagesLoadErrorConsumer
import app.issue.LoadCompleteConsumer as PagesLoadedConsumer
import app.issue.ViewInvalidateTask as PagesMarkedReadAction
import app.issue.PageViewActionConsumer as PanelActionConsumer
import reader.PopupDismissedTask
import reader.ReaderOrientationListener
import app.issue.IssueOpenCounter as ReaderSetupCallable
import app.issue.HighlightTooltip
import reader.RedownloadClickListener
import reader.UpdateWebViewerTask as RetryWebViewerTask
import app.issue.StorageErrorDialogTask as ShowLoadingTask
import app.issue.PostponeSleepChoiceListener as SleepModeClickListener
import app.issue.ArticleChangeListener as SmartFlowClickListener
import reader.SmartFlowEventConsumer
import app.issue.SmartZoomToggleListener as SmartZoomClickListener
import reader.UpdateWebViewerTask
import readingmap.ReadingMapData
import tracking.ReadingSource
import app.ui2.NetworkUtils as Connectivity
import services.ReaderReadyNotifier
import services.Ref
import reader.FullscreenClickListener as HighlightsClickListener
import smartflow.SmartFlowEvent
import tasks.DelayedPageTask
import tasks.LayoutChangeCallback
import app.threading.MainThread as MainHandler
import tracking.ReadingTracker
import files.FileUtils as IoUtils
import app.ui.widgets.Dialog2 as ActionPopup
import widgets.SystemBarInsets
import widgets.WebContentType
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileReader
import java.io.IOException
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.util.ArrayList
import java.util.Calendar
import java.util.Collections
import java.util.Date
import java.util.HashSet
import java.util.concurrent.TimeUnit
import javax.crypto.BadPaddingException
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException

/**
 * Reader activity. As a RouterProvider it hands out flowRouter, the fragment router that hosts the
 * smart flow, article, gallery and details screens above the page view.
 */
open class NewspaperView : BaseReaderActivity(), RouterProvider {
    /**
     * When true, a landscape layout goes straight to double-page mode; only the per-issue
     * single-page preference can still override it.
     */
    @JvmField var forceDoublePage = false
    @JvmField var titleText: String? = null
    @JvmField var appConfig: AppConfiguration? = null
    @JvmField var displayRect: RectF? = null
    @JvmField var downloadManager: DownloadManager? = null
    @JvmField var tooltipHelper: HighlightTooltip? = null
    @JvmField var eventBus: EventBus? = null
    /**
     * Article id handed over through the companion pendingArticleId, which onActivityResult sets
     * just before recreate() after a night-mode change; onCreate copies it here and clears the
     * static.
     */
    @JvmField var initialArticleId: String? = null
    @JvmField var issueItem: IssueItem? = null
    @JvmField var progressBarView: View? = null
    /**
     * Set by openArticle to whether the page view was zoomed when an article was opened.
     */
    @JvmField var zoomedBeforeArticle = false
    /**
     * The render view in use. setupRenderView always reassigns it from currentRenderView(), so it
     * follows whichever child the switcher shows; onDestroy releases it and sets it to null.
     */
    @JvmField var renderView: BaseRenderView? = null
    @JvmField var myLibraryObserver: MyLibraryObserver? = null
    @JvmField var windowRoot: ViewGroup? = null
    @JvmField var settingsPopup: ActionPopup? = null
    @JvmField var contentContainer: ViewGroup? = null
    /**
     * Holds two NewspaperRenderView children at indexes 0 and 1, one for single and one for double
     * page. Switching modes calls showNext to flip to the other child.
     */
    @JvmField var renderSwitcher: ViewSwitcher? = null
    @JvmField var pdfController: PdfDocumentController? = null
    /**
     * Guards the one-time step in setupRenderView that hands pdfController to both switcher
     * children.
     */
    @JvmField var initialized = false
    @JvmField var pageSlider: PageSliderView? = null
    @JvmField var catalogItem: CatalogItem? = null
    @JvmField var pageSliderCompact: PageSliderCompact? = null
    @JvmField var downloadProgress: ProgressBar? = null
    @JvmField var inputMethodManager: InputMethodManager? = null
    @JvmField var readingTracker: ReadingTracker? = null
    /**
     * Set once startSmartFlow has shown the flow; later calls do nothing unless forced.
     */
    @JvmField var smartFlowStarted = false
    @JvmField var toolbar: Toolbar? = null
    /**
     * Turns true once updateLayoutForOrientation has picked a page mode; updateToolbarState waits
     * for it before scrolling the bottom panel back to the cover.
     */
    @JvmField var pageModeApplied = false
    /**
     * Content type last loaded into the web viewer; updateWebViewerLayout reloads the viewer only
     * when the type it computes differs from this, or when the viewer is hidden.
     */
    @JvmField var loadedContentType: WebContentType? = null
    @JvmField var drawerNavPanel: NewspaperViewNavigationInDrawerPanel? = null
    /**
     * x position used on the previous bottom-panel scroll; updateNavigationPanel scrolls the panel
     * by the change since this value. Null until the first scroll.
     */
    @JvmField var lastScrollX: Float? = null
    @JvmField var bottomNavPanel: NewspaperViewNavigationPanel? = null
    @JvmField var pageToolbar: PageViewToolbar? = null
    @JvmField var drawerLayout: DrawerLayout? = null
    @JvmField var drawerContainer: FrameLayout? = null
    /**
     * Media overlays (players) attached to contentContainer, each tagged with the page it belongs
     * to. Created lazily by handleMediaItem.
     */
    @JvmField var activeMediaViews: HashSet<MediaTypes>? = null
    /**
     * True only while refreshLayoutAfterResume re-applies the orientation layout; updateMediaViews
     * then keeps and refreshes media on the current page instead of detaching it.
     */
    @JvmField var isRestoring = false
    @JvmField var highlightAnchor: View? = null
    @JvmField var favouriteIcon: ImageView? = null
    @JvmField var orientationListener: ReaderOrientationListener? = null
    @JvmField var initialOrientation = 0
    @JvmField var flowRouter: FlowRouterFragment? = null
    /**
     * Copied from the item in onCreate before setupRenderView, which passes it to the render view;
     * it also flips the scroll math in updateNavigationPanel.
     */
    @JvmField var rightToLeft = false
    @JvmField var actionController: ArticleActionController? = null
    @JvmField var loadingDialog: Dialog? = null
    /**
     * Re-entry guard for ReaderReadyListener.onReady.
     */
    @JvmField var isProcessingPage = false
    @JvmField val logTag: String = javaClass.simpleName
    @JvmField val appSettings = ServiceLocator.get().appSettings()
    @JvmField val shareHelper = ServiceLocator.get().navigationController()
    @JvmField val catalogService = ServiceLocator.get().serviceManager()
    @JvmField val analyticsProfile: CustomProfileAnalytics = ServiceLocator.get().customProfileAnalytics.get()
    @JvmField val issueRepository = ServiceLocator.get().issueRepository.get()
    @JvmField val bookmarkService = ServiceLocator.get().analyticsTracker
    @JvmField val issueCache = ServiceLocator.get().issueCache()
    @JvmField val downloadService = ServiceLocator.get().downloadService
    @JvmField val crashReporter = ServiceLocator.get().crashReporter
    /**
     * Night mode as it was when the activity was built. onActivityResult compares it with the live
     * setting and recreates the activity when they differ.
     */
    @JvmField val nightModeAtStart: Boolean = appSettings.isNightMode()
    @JvmField val uiHandler = Handler()
    /**
     * Holds the latest fullscreen value; fullscreenFlow exposes it with LATEST backpressure, and
     * onCreate debounces it by 500 ms before acting on changes.
     */
    @JvmField val fullscreenSubject = io.reactivex.subjects.BehaviorSubject.create<Boolean>()
    @JvmField val fullscreenFlow: io.reactivex.Flowable<Boolean> = fullscreenSubject.toFlowable(io.reactivex.BackpressureStrategy.LATEST)
    /**
     * Cleared in onDestroy: event bus registration and read-page marking.
     */
    @JvmField val disposables = io.reactivex.disposables.CompositeDisposable()
    /**
     * Cleared in onDestroy: page loading, setup, catalog lookups, fullscreen and smart flow event
     * subscriptions.
     */
    @JvmField val loadDisposables = io.reactivex.disposables.CompositeDisposable()
    /**
     * Cleared at the start of onResume and in onPause, so the bus observers added in onResume are
     * never registered twice.
     */
    @JvmField val pauseDisposables = io.reactivex.disposables.CompositeDisposable()
    /**
     * Page number shown, starting at 1. In double-page mode it holds the left page of the spread
     * (even for pages above 1).
     */
    @JvmField var currentPage = 1

    /**
     * Download progress hook handed to MyLibraryObserver in onResume. It drives the download
     * progress bar, which is hidden once progress reaches 100 and shown below that.
     */
    @JvmField val progressListener = object : DownloadProgressListener {
        private var groupItem: MyLibraryGroupItem? = null

        override fun onProgressChanged() {
            if (isFinishing) {
                return
            }
            val item = issueItem
            if (item != null) {
                val progress = item.getDownloadProgress()
                downloadProgress!!.progress = progress
                downloadProgress!!.visibility = if (progress >= 100) View.GONE else View.VISIBLE
            }
        }

        // Builds the snapshot from issueItem on the first call and reuses it afterwards. While
        // issueItem is null it returns null and tries again on the next call.
        override fun getMyLibraryGroupItem(): MyLibraryGroupItem? {
            if (groupItem == null) {
                val item = issueItem
                if (item != null) {
                    groupItem = MyLibraryGroupItem(item)
                }
            }
            return groupItem
        }
    }

    @JvmField val navigationListener = NavigationActionHandler()

    @JvmField val readerReadyListener = ReaderReadyListener()

    /** Told when the issue becomes readable; its tasks reach the reader through [newspaperView]. */
    inner class ReaderReadyListener : ReaderReadyNotifier.Listener {
        @JvmField val newspaperView: NewspaperView = this@NewspaperView

        // When the issue is not ready yet, a loading task is posted to the UI thread. When it is
        // ready and a loading dialog exists, the dialog is dismissed and the view jumps to
        // currentPage. The flag stops a nested call from running the same work twice.
        override fun onReady() {
            if (!isProcessingPage && !isFinishing) {
                isProcessingPage = true
                if (!issueItem!!.isReady()) {
                    runOnUiThread(ShowLoadingTask(this))
                } else {
                    val dialog = loadingDialog
                    if (dialog != null) {
                        dialog.dismiss()
                        renderView!!.setCurrentPage(issueItem!!.layout!!.getPage(currentPage))
                    }
                }
                isProcessingPage = false
            }
        }
    }

    /**
     * Hides the toolbar when it runs. setToolbarVisible (tablets) and onPageChanged post it after
     * 3000 ms, and every touch, action dialog and destroy removes it, so the toolbar hides only
     * after 3 s without interaction.
     */
    @JvmField val hideToolbarTask = HideToolbarTask(0, this)

    /**
     * Hides the controls only if auto-navigation is still on, the current page's PDF document is
     * available (or there is no PDF controller) and canShowNavigation allows it. showActionDialog
     * removes it so an open menu is not hidden underneath.
     */
    @JvmField val scrollSync = object : Runnable {
        override fun run() {
            if (isFinishing) {
                return
            }
            if (autoNavigateEnabled) {
                val controller = pdfController
                if ((controller == null || controller.getDocument(currentPage, false) != null) && canShowNavigation()) {
                    hideControls()
                }
            }
        }
    }

    /**
     * Turned off by any touch in the top 64 dp of the screen and by opening an article; checked by
     * scrollSync.
     */
    @JvmField var autoNavigateEnabled = true
    @JvmField var toolbarAutoHide = true

    @JvmField val calendarListener = object : CalendarView.Listener {
        // Compares year and day-of-year of the picked date with the open issue's date. Another day
        // (and a known catalogItem) opens that day's issue of the same cid and service in place of
        // this one; the same day only closes the navigation on phones. Example: issue dated March
        // 3, pick March 4: the day-of-year differs, so the replacement request is opened.
        override fun onDateSelected(date: Date) {
            val selected = Calendar.getInstance()
            selected.time = date
            val current = Calendar.getInstance()
            current.time = issueItem!!.issueDate
            if (catalogItem != null
                && (selected.get(Calendar.YEAR) != current.get(Calendar.YEAR)
                        || selected.get(Calendar.DAY_OF_YEAR) != current.get(Calendar.DAY_OF_YEAR))) {
                val newspaperInfo = NewspaperInfo()
                newspaperInfo.cid = catalogItem!!.cid
                newspaperInfo.date = date
                newspaperInfo.serviceName = issueItem!!.serviceName
                val replaceIssueRequest = IssueOpenHelper.Params(newspaperInfo)
                replaceIssueRequest.fromReader = true
                replaceIssueRequest.replace = true
                IssueOpener.open(this@NewspaperView, replaceIssueRequest, null)
                return
            }
            if (!Screen.isTablet()) {
                toggleNavigation()
            }
        }

        // Uses the bottom panel's item to find its service and asks the navigation handler to open
        // the latest issue for that service and cid. It dereferences bottomNavPanel, which
        // onCreate inflates only on tablets with the navigation panel enabled.
        override fun onOpenLatest(): Boolean {
            val panel = bottomNavPanel!!
            val service = ServiceLocator.get().serviceManager().findService(panel.item.serviceName)
            return navigationListener.openIssue(Pair(service, panel.item.cid))
        }
    }

    override fun isDialogMode(): Boolean {
        return false
    }

    /**
     * Appends the page-view settings rows to items. With a flow shown it adds one smart flow row;
     * otherwise it adds smart zoom and highlights (each when enabled in configuration) plus
     * fullscreen. A sleep row follows unless configuration hides it. Rows are appended, after a
     * "main settings" header row, only when at least one was built. items must really be an
     * ArrayList, because it is cast and modified in place.
     */
    fun addSettingsItems(dialog: ActionPopup?, items: List<PopupMenuItem>) {
        val additionalSettingsItems = ArrayList<PopupMenuItem>()
        val router = flowRouter
        val settings = appSettings
        if (router != null && router.isFlowShown()) {
            val smartFlow = PopupMenuItem(R.drawable.am_smartflow,
                    getString(R.string.btn_text_smart), null, false, SmartFlowClickListener(this, dialog))
            smartFlow.value = if (settings.isNightMode()) getString(R.string.on) else getString(R.string.off)
            additionalSettingsItems.add(smartFlow)
        } else {
            // Smart Zoom
            if (ServiceLocator.get().configuration().dialogs.smartZoomEnabled) {
                val smartZoom = PopupMenuItem(R.drawable.am_smartzoom,
                        getString(R.string.smart_zoom), null, false, SmartZoomClickListener(this, dialog))
                // Smart zoom reads the raw "smart_zoom" preference, which counts as on when never
                // set.
                smartZoom.value = if (settings.prefs.getBoolean("smart_zoom", true)) getString(R.string.on) else getString(R.string.off)
                additionalSettingsItems.add(smartZoom)
            }

            // FullScreen
            val fullscreen = PopupMenuItem(R.drawable.am_fullscreen,
                    getString(R.string.full_sreen_setting), null, false, FullscreenClickListener(0, this, dialog))
            fullscreen.value = if (settings.fullScreen) getString(R.string.on) else getString(R.string.off)
            additionalSettingsItems.add(fullscreen)

            // Highlights in fullscreen
            if (ServiceLocator.get().configuration().dialogs.highlightsEnabled) {
                val persistHighlights = PopupMenuItem(R.drawable.am_highlight,
                        getString(R.string.show_highlights_full_screen), null, false,
                        HighlightsClickListener(1, this, dialog))
                persistHighlights.value = if (settings.highlightsInFullScreen) getString(R.string.on) else getString(R.string.off)
                additionalSettingsItems.add(persistHighlights)
            }
        }

        // Sleep mode
        if (!ServiceLocator.get().configuration().device.sleepSettingHidden) {
            val sleepMode = PopupMenuItem(R.drawable.am_sleep,
                    getString(R.string.postpone_sleep), null, false, SleepModeClickListener(this, dialog))
            // Shows the sleep timeout at the stored index of the timeouts array, turned into a
            // string.
            sleepMode.value = "" + ServiceLocator.get().appSettings().getSleepTimeouts()[ServiceLocator.get().appSettings().getSleepTimeoutIndex()]
            additionalSettingsItems.add(sleepMode)
        }

        if (!additionalSettingsItems.isEmpty()) {
            val mainSettings = PopupMenuItem(1, 0, getString(R.string.main_settings), null, null)
            val allItems = items as ArrayList<PopupMenuItem>
            allItems.add(mainSettings)
            allItems.addAll(additionalSettingsItems)
        }
    }

    /**
     * Used by scrollSync to decide whether controls may hide. Any one of these blocks it: the
     * highlight tooltip popup is showing, fullscreen is off, a flow is shown, or the page slider
     * is expanded.
     */
    fun canShowNavigation(): Boolean {
        val tooltip = tooltipHelper
        if (tooltip != null && tooltip.popup.isShowing) {
            return false
        }
        if (!appSettings.fullScreen) {
            return false
        }
        val router = flowRouter
        if (router != null && router.isFlowShown()) {
            return false
        }
        val slider = pageSlider
        return slider == null || !slider.sliderState.expanded
    }

    /**
     * Order of choice: portrait is always single page and hides the double-page toggle. In
     * landscape the per-issue key "single_page_mode_cid" + cid wins first; then, unless
     * forceDoublePage, the key "force_double_page_mode_cid" + cid forces double; else phones get
     * single and tablets double. Example: cid "abc" in landscape with "single_page_mode_cidabc"
     * true shows single page even on a tablet.
     */
    fun updateLayoutForOrientation() {
        if (isFinishing) {
            return
        }
        if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            switchToSinglePage()
            pageToolbar!!.setDoublePageVisibility(false)
        } else {
            pageToolbar!!.setDoublePageVisibility(true)
            val item = issueItem
            val settings = appSettings
            if (item != null) {
                val key = "single_page_mode_cid" + item.cid
                if (settings.issuePrefs.getBoolean(key, false)) {
                    switchToSinglePage()
                    pageModeApplied = true
                    return
                }
            }
            if (!forceDoublePage) {
                val current = issueItem
                if (current != null) {
                    val key = "force_double_page_mode_cid" + current.cid
                    if (settings.issuePrefs.getBoolean(key, false)) {
                        switchToDoublePage()
                        pageModeApplied = true
                        return
                    }
                }
                if (!Screen.isTablet()) {
                    switchToSinglePage()
                } else {
                    switchToDoublePage()
                }
            } else {
                switchToDoublePage()
            }
        }
        pageModeApplied = true
    }

    /**
     * Closes the popup, then on phones also closes the navigation drawer.
     */
    fun dismissAndAdvance(dialog: ActionPopup?) {
        dialog?.dismiss()
        if (!Screen.isTablet()) {
            toggleNavigation()
        }
    }

    /**
     * Loads the page list (refresh forces a reload) and handles the result on the main thread. The
     * observer joins loadDisposables, so a load still running when the activity is destroyed is
     * cancelled.
     */
    fun loadPages(refresh: Boolean) {
        val single = issueItem!!.loadPages(refresh).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        val observer = io.reactivex.internal.observers.ConsumerSingleObserver(PagesLoadedConsumer(refresh, 0, this), PagesLoadErrorConsumer(0, this))
        single.subscribe(observer)
        loadDisposables.add(observer)
    }

    /**
     * Sets result 1 and finishes. onCreate and onResume return right after calling it, so nothing
     * else is set up.
     */
    fun showMissingFilesError() {
        Toast.makeText(this, getString(R.string.error_missing_or_corrupted_files), Toast.LENGTH_SHORT).show()
        setResult(1)
        finish()
    }

    /**
     * A zoomed view's state is captured before the page is set and re-applied afterwards, so
     * returning to the item's current page keeps the same zoom. The tooltip is scheduled to hide 4
     * s later.
     */
    fun restoreRenderState() {
        var renderState: BaseRenderView.RenderViewState? = null
        if (renderView!!.isZoomed()) {
            renderState = renderView!!.renderViewState
        }
        val view = renderView!!
        val item = issueItem!!
        view.setCurrentPage(item.layout!!.getPage(item.currentPageNumber), true)
        if (renderState != null) {
            renderView!!.restoreState(renderState)
        }
        tooltipHelper?.hideAfter(4000L)
    }

    /** The shown render view takes the focus (its keys turn pages). */
    fun requestRenderFocus() {
        currentRenderView()?.requestFocus(View.FOCUS_DOWN)
    }

    /**
     * With a switcher, returns the page view inside the shown NewspaperRenderView (null if that
     * child has none); without one it falls back to the renderView field.
     */
    fun currentRenderView(): BaseRenderView? {
        val animator: ViewAnimator? = renderSwitcher
        if (animator != null) {
            // BaseRenderView is the child View of NewspaperRenderView
            val currentView = animator.currentView as NewspaperRenderView?
            return currentView?.getCurrent()
        }
        return renderView
    }

    fun getCurrentArticlePage(): Page? {
        val item = issueItem ?: return null
        val layout = item.layout
        if (layout != null && layout.getPages(false) != null) {
            // The pages list is indexed from 0 and page numbers start at 1, so page 3 is element
            // 2.
            return layout.getPages(false)!![issueItem!!.currentPageNumber - 1] as Page
        }
        return null
    }

    /**
     * Only acts in fullscreen; focus goes back to the render view so page-turn keys keep working
     * after the toolbar hides.
     */
    fun hideControls() {
        if (appSettings.fullScreen) {
            setToolbarVisible(false)
            renderView?.requestFocus(View.FOCUS_DOWN)
        }
    }

    /**
     * Starts a new reading-map interval: documents are keyed by their document URI, issues by
     * their issue id. The tracker is reset, given the new source and filled with the render view's
     * current entries; failures while copying are only logged. startTime is always reset, even
     * without a render view.
     */
    fun saveReadingMapData() {
        val item = issueItem
        val source = if (item is DocumentItem)
            ReadingMapData(item.getDocumentInfo().uri.toString(), issueItem is DocumentItem)
        else
            ReadingMapData(item!!.getIssueId(), issueItem is DocumentItem)
        val tracker = readingTracker!!
        tracker.reset()
        tracker.data = source
        val view = renderView
        if (view != null) {
            try {
                val mapData = readingTracker!!.data as ReadingMapData
                Collections.addAll(mapData.entries, *view.renderViewReadingMapData)
            } catch (e: Exception) {
                AppLog.error(e)
            }
        }
        readingTracker!!.startTime = System.currentTimeMillis()
    }

    /**
     * Wires the shown render view to the issue. On the first call both switcher children get the
     * PDF controller. If the shown child is the double-page view while in portrait, the switcher
     * flips once to the other child. Padding for the status and navigation bars is applied only
     * outside fullscreen, where the bars overlay the content.
     */
    fun setupRenderView() {
        if (!initialized) {
            (renderSwitcher!!.getChildAt(0) as NewspaperRenderView).setPdfDocumentController(pdfController)
            (renderSwitcher!!.getChildAt(1) as NewspaperRenderView).setPdfDocumentController(pdfController)
        }
        renderView = currentRenderView()
        initialized = true
        val config = resources.configuration
        val animator = renderSwitcher
        if (animator != null && renderView is DoublePageNewspaperView && config.orientation == Configuration.ORIENTATION_PORTRAIT) {
            animator.showNext()
            renderView = currentRenderView()
        }
        renderView!!.setPdf(pdfController != null)
        renderView!!.initialize()
        renderView!!.setBackgroundColor(issueItem!!.backgroundColor)
        renderView!!.setRightToLeftOrientation(rightToLeft)
        renderView!!.setController(pdfController)
        renderView!!.setReadingMapListener(ReadingMapListener(this))
        renderView!!.setListener(RenderViewListener())
        if (!appSettings.fullScreen) {
            renderView!!.setPaddingTop(SystemBarInsets.statusBarHeight(), SystemBarInsets.navigationBarHeight())
        }
        renderView!!.visibility = View.VISIBLE
    }

    /**
     * Builds the controller for the issue's service (or the default service when there is no
     * item). Its listener starts empty; showActionDialog, openArticleMenu and onArticleSelected
     * set it before each use. The menu is marked as coming from the page view with smart view off.
     */
    fun initActionController() {
        val defaultService = ServiceProvider.getDefault()
        val item = issueItem
        val publisher = if (item != null) ServiceLocator.get().serviceManager().getServiceOrDefault(item.serviceName) else defaultService
        val controller = if (item != null) {
            ArticleActionController(this, null, item.getIssueInfo(), publisher, ActionMenuSettings.create(publisher, item))
        } else {
            ArticleActionController(this, null, null, publisher, null)
        }
        controller.listener = null
        actionController = controller
        val menuSettings = controller.menuSettings
        menuSettings.fromPageView = true
        menuSettings.smartViewEnabled = false
    }

    /**
     * With no flow shown and no active media on the current page, navigation is visible unless an
     * image gallery fragment is open or the page slider is expanded. In every other case the
     * answer depends only on the device: true on phones, false on tablets. Example: tablet, page
     * view, gallery open: the scan finds it and the method returns false.
     */
    fun isNavigationVisible(): Boolean {
        val router = flowRouter
        if ((router == null || !router.isFlowShown()) && !hasActiveMediaView()) {
            val iterator = flowRouter!!.getChildFragments().iterator()
            var galleryShown = false
            while (iterator.hasNext()) {
                if (iterator.next() is ImageGalleryFragment) {
                    galleryShown = true
                    break
                }
            }
            if (!galleryShown) {
                return !pageSlider!!.sliderState.expanded
            }
        }
        return !Screen.isTablet()
    }

    /**
     * Logs the layout (or which part is missing), then reports whether the loaded layout supports
     * smart view; false while the item or its layout is missing.
     */
    fun isSmartViewSupported(): Boolean {
        val item = issueItem
        val state = if (item != null) {
            val layout = item.layout
            layout?.toString() ?: "layout is null"
        } else {
            "mItem is null"
        }
        Log.v(logTag, "isPublicationSupportingSmartView : $state")
        val current = issueItem
        if (current != null) {
            val layout = current.layout
            if (layout != null && layout.isSmartSupported()) {
                return true
            }
        }
        return false
    }

    fun isSinglePageRender(): Boolean {
        val view = renderView
        return view != null && view.isSinglePage()
    }

    /**
     * True only for a media view that belongs to currentPage and reports itself active; media left
     * over from other pages does not count.
     */
    fun hasActiveMediaView(): Boolean {
        val views = activeMediaViews
        if (views != null && views.size > 0) {
            for (mediaView in activeMediaViews!!) {
                if (mediaView.pageNumber == currentPage && mediaView.isActive()) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Subscribes to layout changes when a layout is already loaded; nothing happens otherwise.
     */
    fun observeLayoutChanges() {
        val layout = issueItem!!.layout
        if (layout != null) {
            val observer = layout.observe(LayoutChangeCallback(1, this))
            loadDisposables.add(observer)
        }
    }

    /**
     * Opens the smart flow once; force reopens it. The flow state's listener is set before
     * showFlow and the PDF controller right after it, because the flow source built next reads
     * that controller from the flow state. pdfController must not be null here.
     */
    fun startSmartFlow(force: Boolean) {
        if (!smartFlowStarted || force) {
            val router = flowRouter
            if (router != null) {
                router.getFlowState().listener = SmartFlowListener(this)
                val mode = ReadingMode.SmartFlow
                val args = SmartFlowArgs()
                args.item = issueItem
                router.showFlow(mode, args)
                router.getFlowState().pdfController = pdfController!!
                val item = issueItem!!
                val service = ServiceLocator.get().serviceManager().getServiceOrDefault(item.serviceName)
                val flowState = router.getFlowState()
                val dataSource = FlowDataSource(service, item.layout)
                val internalListener = router.getFlowState().internalListener
                val controller = router.getFlowState().pdfController
                val flowSettings = router.getFlowState().settings
                flowState.flowSource = SmartFlowSource(dataSource, internalListener, controller, flowSettings, mode, null)
                smartFlowStarted = true
            }
        }
    }

    /**
     * Every touch cancels the pending toolbar hide. A touch in the top 64 dp (at density 2.0, y up
     * to 128 px) turns off auto-navigation. The bottom panel is told a touch is in progress until
     * ACTION_UP or ACTION_CANCEL. The event always continues to the normal dispatch.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        MainHandler.ensureInitialized()
        MainHandler.handler.removeCallbacks(hideToolbarTask)
        if (ev.y <= Screen.density * 64.0f) {
            autoNavigateEnabled = false
        }
        val panel = bottomNavPanel
        if (panel != null) {
            panel.autoScrollPaused = false
            panel.touching = true
            val action = ev.action
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                panel.touching = false
                panel.onTouchFinished()
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * If a page with the requested number is already visible, only the navigation panel is
     * refreshed. Otherwise the view jumps to the item's current page with the render view listener
     * removed, so onPageChanged side effects do not run during the jump; the listener is put back
     * in finally, also on the early return below.
     */
    fun scrollToSection(pageNumber: Int) {
        hideControls()
        val pageView = currentRenderView()
        if (pageView != null) {
            for (visibleArticle in pageView.displayBox.getVisiblePages()) {
                if (visibleArticle != null) {
                    val page = visibleArticle.page
                    if (page != null && page.number == pageNumber) {
                        updateNavigationPanel()
                        return
                    }
                }
            }
        }
        val listener = renderView!!.listener
        renderView!!.setListener(null)
        try {
            val item = issueItem!!
            currentPage = item.currentPageNumber
            val page = currentPage
            // Without a layout the method returns here; finally still restores the listener, but
            // updateNavigationPanel is skipped.
            val layout = item.layout ?: return
            renderView!!.setCurrentPage(layout.getPage(page))
            val router = flowRouter
            if (router != null) {
                val topBaseFragment = router.getTopBaseFragment()
                if (topBaseFragment is FlowListFragment) {
                    val fragment: FlowFragment = topBaseFragment
                    val adapter = fragment.getFlowAdapter()
                    if (adapter != null) {
                        val targetPage = fragment.readerFragment?.currentPageNumber ?: 1
                        val size = adapter.items.size
                        // first section or article card that starts at or after the target page
                        var sectionIndex = 0
                        while (sectionIndex < size) {
                            val itemViewType = adapter.getItemViewType(sectionIndex)
                            if (itemViewType == 1) {
                                if ((adapter.getItem(sectionIndex).block as SectionView).pageNumber >= targetPage) {
                                    break
                                }
                            } else if (itemViewType == 2) {
                                if ((adapter.getItem(sectionIndex).block as ArticleCardView).article.page.number >= targetPage) {
                                    break
                                }
                            }
                            sectionIndex++
                        }
                        if (sectionIndex >= size) {
                            sectionIndex = -1
                        }
                        if (sectionIndex >= 0) {
                            val layoutManager: RecyclerView.LayoutManager? = fragment.recyclerView?.layoutManager
                            // A LinearLayoutManager puts the found item at the top (offset 0);
                            // other managers only scroll it into view.
                            if (layoutManager is LinearLayoutManager) {
                                layoutManager.scrollToPositionWithOffset(sectionIndex, 0)
                            } else {
                                layoutManager?.scrollToPosition(sectionIndex)
                            }
                        }
                    }
                }
            }
            updateMediaViews()
            pageToolbar!!.setDoublePageMode(!isSinglePageRender())
            saveReadingMapData()
            updateReadPages()
        } finally {
            renderView!!.setListener(listener)
        }
        updateNavigationPanel()
    }

    /**
     * Refreshes the drawer lock, then either lays out the web viewer (when enabled, and nothing
     * else runs) or scrolls the bottom panel to match the page view. Nothing scrolls while
     * navigation is hidden.
     */
    fun updateNavigationPanel() {
        updateDrawerLock()
        if (ServiceLocator.get().configuration().webViewer.enabled) {
            updateWebViewerLayout()
            return
        }
        if (bottomNavPanel != null) {
            if (!isNavigationVisible()) {
                return
            }
            val pageView = currentRenderView() ?: return
            val zoomed = pageView.isZoomed()
            // Auto-scroll is off only for the unzoomed double-page cover (page 1); every other
            // case enables it.
            val fastScrollEnabled = !(!zoomed && !pageView.isSinglePage() && currentPage == 1)
            bottomNavPanel!!.setAutoScrollEnabled(fastScrollEnabled)
            var scrollX = pageView.x
            val page = currentPage
            // For an unzoomed double spread on page 1 or 2, the panel is scrolled to an absolute
            // fraction worked out from the neighbouring page positions instead of by a difference.
            if ((page == 1 || page == 2) && !pageView.isSinglePage() && !pageView.isZoomed()) {
                val doublePageView: BaseRenderView = pageView as DoublePageNewspaperView
                val current = currentPage
                if (current == 2) {
                    if (rightToLeft) {
                        val siblingNextX = doublePageView.siblingNextX
                        scrollX = doublePageView.siblingNextWidth + siblingNextX
                    } else {
                        scrollX = doublePageView.siblingPrevX
                    }
                } else if (current == 1 && rightToLeft) {
                    scrollX = doublePageView.displayBoxXRight
                }
                if (rightToLeft) {
                    bottomNavPanel!!.scrollToFraction((pageView.width - scrollX) / drawerNavPanel!!.maxWidth)
                } else {
                    // Example left to right: page 2 with siblingPrevX 300, horizontal padding 20
                    // and panel maxWidth 1400 gives scrollX 280 and fraction 0.2.
                    scrollX -= BaseRenderView.horizontalPadding.toFloat()
                    val panel = bottomNavPanel!!
                    panel.scrollToFraction(scrollX / panel.maxWidth)
                }
                lastScrollX = scrollX
                return
            }
            if (lastScrollX == null) {
                // The first time, the starting point is the padding plus the view's x, so the
                // first difference is minus the padding.
                lastScrollX = BaseRenderView.horizontalPadding + scrollX
            }
            val sign = if (rightToLeft) -1f else 1f
            // The offset is the change in x since the last call, negated for right-to-left. With
            // auto-scroll on it is always applied as a negative amount: last 100, now 60 gives
            // offset -40 and margin -40; last 60, now 100 gives +40 and margin -40 as well.
            val offset = (scrollX - lastScrollX!!) * sign
            val margin = if (fastScrollEnabled) -Math.abs(offset) else offset
            bottomNavPanel!!.scrollByOffset(margin)
            lastScrollX = scrollX
        }
    }

    /**
     * Shares the issue and, where possible, an article. Past page 1, the first article on the
     * current page is attached. Otherwise, in double-page mode with a following page, the first
     * article on that page is used: on the cover spread this is page 2. The share is tracked
     * before the share screen is opened.
     */
    fun shareIssue() {
        val item = issueItem!!
        val title = item.title
        val cid = item.cid
        val issueDate = item.getIssueInfo().getDateString()
        val serviceName = item.serviceName
        val helper = shareHelper
        val bundle = NavigationController.createIssueBundle(title, cid, issueDate, true, serviceName)
        val layout = issueItem!!.layout
        if (layout != null) {
            val articlesOnPage = layout.getPage(issueItem!!.currentPageNumber)!!.articles
            if (articlesOnPage != null && articlesOnPage.size > 0 && issueItem!!.currentPageNumber > 1) {
                bundle.putString("issue_article_id", articlesOnPage[0].getId())
            } else {
                val current = issueItem!!
                if (current.currentPageNumber < current.getPageCount() && !isSinglePageRender()) {
                    val next = issueItem!!
                    val articlesOnSecondPage = next.layout!!.getPage(next.currentPageNumber + 1)!!.articles
                    if (articlesOnSecondPage != null && articlesOnSecondPage.size > 0) {
                        bundle.putString("issue_article_id", articlesOnSecondPage[0].getId())
                    }
                }
            }
        }
        val info = CatalogItem.from(issueItem!!)
        bookmarkService.trackIssueShared(this, info)
        helper.openShare(flowRouter, bundle, 3)
    }

    override fun getRouter(): RouterFragment? {
        return flowRouter
    }

    /**
     * Pushes the issue details screen on the flow router; it receives only the library id, read
     * from a clone of the item.
     */
    fun openIssueDetails() {
        val router = flowRouter!!
        val item = issueItem!!.clone() as IssueItem
        val libraryId = item.libraryId
        val fragment = IssueDetailsFragment()
        val bundle = Bundle()
        bundle.putLong("my_library_item_id", libraryId)
        fragment.arguments = bundle
        router.pushFragment(fragment)
    }

    /**
     * Detaches the media overlays from contentContainer and empties the set. During a restore,
     * media on the current page is refreshed and kept, and the set is not cleared, so media from
     * other pages stays listed even though it is detached.
     */
    fun updateMediaViews() {
        val views = activeMediaViews
        if (views != null && views.size > 0) {
            for (mediaView in activeMediaViews!!) {
                if (isRestoring && mediaView.pageNumber == currentPage) {
                    mediaView.refresh()
                    continue
                }
                mediaView.detach(contentContainer)
            }
            if (!isRestoring) {
                activeMediaViews!!.clear()
            }
        }
    }

    /**
     * Shows the page action menu. Pending toolbar-hide and scrollSync callbacks are removed first
     * so controls stay put while it is open. With no anchor, the drawer panel's More view is used.
     * The menu sits at the anchor's screen x and half its height above its top: y 500 and height
     * 40 give 480. Any failure is logged and reported, not thrown.
     */
    fun showActionDialog(anchor: View?, enableShare: Boolean, enableCopy: Boolean, enableListen: Boolean) {
        var anchorView = anchor
        try {
            MainHandler.ensureInitialized()
            MainHandler.handler.removeCallbacks(hideToolbarTask)
            MainHandler.ensureInitialized()
            MainHandler.handler.removeCallbacks(scrollSync)
            if (anchor == null) {
                anchorView = drawerNavPanel!!.getMoreView()
            }
            val location = IntArray(2)
            anchorView!!.getLocationOnScreen(location)
            actionController!!.listener = object : ActionMenuListener {
                override fun onShare() {
                    shareIssue()
                }

                // Replaces any open settings popup. The font size row comes first and only while a
                // flow is shown; addSettingsItems adds the rest.
                override fun onSettings() {
                    var popupAnchor = anchor
                    try {
                        if (popupAnchor == null) {
                            popupAnchor = drawerNavPanel!!.getMoreView()
                        }
                        settingsPopup?.dismiss()
                        settingsPopup = ActionPopup.create(this@NewspaperView)
                        val items = ArrayList<PopupMenuItem>()
                        val router = flowRouter
                        if (router != null && router.isFlowShown()) {
                            items.add(PopupMenuItem(0, R.drawable.am_font,
                                    getString(R.string.btn_font_size), null,
                                    FontSizeAction(this@NewspaperView)))
                        }
                        addSettingsItems(settingsPopup, items)
                        settingsPopup!!.setAdapter(PopupMenuAdapter(this@NewspaperView, items))
                        val popup = settingsPopup!!
                        popup.anchorView = popupAnchor
                        popup.show()
                    } catch (e: Throwable) {
                        AppLog.error(e)
                        crashReporter.report(Throwable("NewspaperView.showActionDialog failed. " + e.message))
                    }
                }
            }
            val controller = actionController!!
            controller.anchorView = null
            controller.menuSettings.textViewEnabled = false
            controller.show(null, null, true, enableShare, enableCopy, location[0], location[1] - anchorView.height / 2, currentPage, enableListen, false, false)
        } catch (e: Throwable) {
            AppLog.error(e)
            crashReporter.report(Throwable("NewspaperView.showActionDialog failed. " + e.message))
        }
    }

    /**
     * With a null article and a router, the issue overview opens: on phones as issue details with
     * the flow list scrolled to the current page, and on tablets through hasArticlesOnPage. With
     * an article, it opens in text view with the toolbar shown. Both paths then turn off
     * auto-navigation and record the event. Failures are reported twice: first the throwable, then
     * a message with its top stack frame, the issue and the headline.
     */
    fun openArticle(article: Article?) {
        val item = issueItem
        if (item != null && item.layout != null) {
            zoomedBeforeArticle = renderView!!.isZoomed()
            try {
                if (flowRouter != null && article == null) {
                    if (Screen.isTablet()) {
                        val size = issueItem!!.layout!!.getPages(false)!!.size
                        // hasArticlesOnPage opens issue details itself when it finds articles, so
                        // a hit on the current page opens them right away.
                        if (!hasArticlesOnPage(currentPage)) {
                            if (size <= 0) {
                                return
                            }
                            // search outwards from the current page for a page with articles
                            val page = currentPage
                            // Walks outwards in pairs: for page 5 of 10 it checks 4 and 6, then 3
                            // and 7, and stops at the first page with articles, which
                            // hasArticlesOnPage then opens. With size 0 the method returns without
                            // tracking.
                            var next = page + 1
                            var previous = page - 1
                            while ((previous > 0 || next < size) && (previous <= 0 || !hasArticlesOnPage(previous))
                                    && (next >= size || !hasArticlesOnPage(next))) {
                                previous--
                                next++
                            }
                        }
                    } else {
                        openIssueDetails()
                        val topBaseFragment = flowRouter!!.getTopBaseFragment()
                        if (topBaseFragment is FlowListFragment) {
                            val fragment: FlowFragment = topBaseFragment
                            val adapter = fragment.getFlowAdapter()
                            if (adapter != null) {
                                val targetPage = fragment.readerFragment?.currentPageNumber ?: 1
                                val size = adapter.items.size
                                var sectionIndex = 0
                                while (sectionIndex < size) {
                                    val itemViewType = adapter.getItemViewType(sectionIndex)
                                    if (itemViewType == 1) {
                                        if ((adapter.getItem(sectionIndex).block as SectionView).pageNumber >= targetPage) {
                                            break
                                        }
                                    } else if (itemViewType == 2) {
                                        if ((adapter.getItem(sectionIndex).block as ArticleCardView).article.page.number >= targetPage) {
                                            break
                                        }
                                    }
                                    sectionIndex++
                                }
                                if (sectionIndex >= size) {
                                    sectionIndex = -1
                                }
                                if (sectionIndex >= 0) {
                                    val layoutManager: RecyclerView.LayoutManager? = fragment.recyclerView?.layoutManager
                                    if (layoutManager is LinearLayoutManager) {
                                        layoutManager.scrollToPositionWithOffset(sectionIndex, 0)
                                    } else {
                                        layoutManager?.scrollToPosition(sectionIndex)
                                    }
                                }
                            }
                        }
                    }
                } else {
                    setToolbarVisible(true)
                    val router = flowRouter!!
                    router.openArticle(router.getRouterFragment(), article!!, null, ReadingMode.TextView, false)
                }
                autoNavigateEnabled = false
                val tracker = bookmarkService
                if (article != null) {
                    tracker.trackArticleOpened(this, article)
                    return
                }
                tracker.trackSmartFlowOpened(this, issueItem)
            } catch (e: Throwable) {
                AppLog.error(e)
                val reporter = crashReporter
                reporter.report(e)
                var element: StackTraceElement? = null
                if (e.stackTrace.size > 0) {
                    element = e.stackTrace[0]
                }
                val location = if (element != null) element.fileName + ":" + element.lineNumber else "null"
                val headline = if (article != null && article.getHeadline(true) != null) article.getHeadline(true)!!.text else "null"
                reporter.report(RuntimeException(e.toString() + " at " + location + " newspaper " + issueItem + " Article=" + headline))
            }
        }
    }

    override fun getDialogRouter(): RouterFragment? {
        return flowRouter
    }

    /**
     * Records an interaction, sets the controller's listener for this article on the item's
     * current page, then opens the article actions screen. Nothing happens when no action
     * controller exists.
     */
    fun openArticleMenu(article: Article?) {
        if (!isFinishing) {
            val tracker = readingTracker!!
            tracker.lastInteraction = System.currentTimeMillis()
            if (actionController != null) {
                val page = issueItem!!.currentPageNumber
                if (!isFinishing) {
                    val controller = actionController
                    if (controller != null) {
                        controller.listener = ArticleActionListener(this, article, page)
                    }
                }
                shareHelper.openArticleActions(this, article, null, true, null)
            }
        }
    }

    @Throws(InvalidAlgorithmParameterException::class, InvalidKeyException::class, NoSuchAlgorithmException::class,
            BadPaddingException::class, IllegalBlockSizeException::class, NoSuchPaddingException::class)
    /**
     * Video, youtube and audio items get a player overlay; image galleries push a gallery
     * fragment; web-view items open in the browser with the link extended by cid and issue date;
     * other types are ignored. For players, the bottom panel collapses 500 ms later and the
     * controls hide.
     */
    fun handleMediaItem(item: MediaTypes) {
        // playerKind: 2 by default, 0 for a video outside the vimeo player host, 1 for youtube, -1
        // for audio. Only the value 1 is read afterwards.
        var playerKind = 2
        when (item.type) {
            MediaTypes.Type.video, MediaTypes.Type.youtube, MediaTypes.Type.audio -> {
                val panel: View? = bottomNavPanel
                panel?.postDelayed(CollapsePanelTask(this, 2), 500L)
                hideControls()
                if (activeMediaViews == null) {
                    activeMediaViews = HashSet()
                }
                val media = item as VideoMediaItem
                media.pageNumber = currentPage
                media.trackingInfo = MediaTrackingInfo(issueItem!!.getIssueInfo().getDateString(), issueItem!!.getIssueInfo().getSlug(), currentPage.toString())
                val container = contentContainer!!
                // A player is created and attached once per item; a second call for the same item
                // only adds it to the set again. It is added at child index 1 of contentContainer,
                // so it is drawn above the child at index 0.
                if (!media.attached) {
                    val type = media.type
                    if (type == MediaTypes.Type.video) {
                        if (!media.mediaUrl.contains("player.vimeo.com")) {
                            playerKind = 0
                        }
                    } else {
                        playerKind = if (type == MediaTypes.Type.youtube) 1 else -1
                    }
                    val listener = media.listener
                    // youtube and vimeo links play in a web player, the rest natively
                    val useWebPlayer = playerKind == 1
                            || (media.type == MediaTypes.Type.video && media.mediaUrl.contains("player.vimeo.com"))
                    if (!useWebPlayer) {
                        if (media.player == null) {
                            val videoView = VideoView(this, media.useWebPlayer, media.type == MediaTypes.Type.audio, listener, media.trackingInfo)
                            media.player = videoView
                            val bounds = media.bounds
                            // A native player is sized to the media's bounds on the page.
                            videoView.layoutParams = ViewGroup.MarginLayoutParams(bounds.width, bounds.height)
                        }
                    } else {
                        if (media.player == null) {
                            media.useWebPlayer = true
                            media.player = VideoWebView(this, container, media.autoPlay, media.useWebPlayer, listener, media.trackingInfo)
                        }
                    }
                    media.player!!.load(media.mediaUrl)
                    container.addView(media.player, 1)
                    media.attached = true
                }
                activeMediaViews!!.add(item)
            }
            MediaTypes.Type.imageGallery -> {
                val resourceIds = item.resourceIds
                // A gallery without resource ids does nothing. The fragment receives the issue
                // date, slug and current page for tracking.
                if (resourceIds != null && !resourceIds.isEmpty()) {
                    val panel: View? = bottomNavPanel
                    panel?.postDelayed(CollapsePanelTask(this, 2), 500L)
                    val issueDate = issueItem!!.getIssueInfo().getDateString()
                    val issueSlug = issueItem!!.getIssueInfo().getSlug()
                    val issuePage = currentPage.toString()
                    val fragment: Fragment = ImageGalleryFragment()
                    val bundle = bundleOf(
                            Pair("NEWSPAPER_DATE", issueDate),
                            Pair("NEWSPAPER_SLUG", issueSlug),
                            Pair("NEWSPAPER_PAGE", issuePage))
                    bundle.putStringArrayList("resource_ids", resourceIds)
                    fragment.arguments = bundle
                    flowRouter!!.addFragment(fragment, null, GalleryCallbacks())
                }
            }
            MediaTypes.Type.webView -> {
                val url = ServiceLocator.get().richMediaLinks.extendRichMediaLink(item.linkUrl, issueItem!!.cid, issueItem!!.issueDate)
                shareHelper.openBrowser(this, url)
            }
            else -> {
            }
        }
    }

    /**
     * On tablets the bottom panel toggles; on phones navigation lives in the drawer, which is
     * closed.
     */
    fun toggleNavigation() {
        if (Screen.isTablet()) {
            bottomNavPanel?.toggle()
        } else {
            drawerLayout!!.closeDrawers()
        }
    }

    fun setSystemToolbarVisible(showSystemToolbar: Boolean) {
        println(">>> showSystemToolbar:  $showSystemToolbar")
        // Only fullscreen changes the system UI flags. The four integer values are preset flag
        // sets; which pair applies depends on whether the navigation bar is hidden.
        if (appSettings.fullScreen) {
            if (showSystemToolbar) {
                val windowFlags = if (!SystemBars.isNavigationBarHidden(this)) 9728 else 1536
                window.decorView.systemUiVisibility = windowFlags
            } else {
                val windowFlags = if (!SystemBars.isNavigationBarHidden(this)) 13830 else 5638
                window.decorView.systemUiVisibility = windowFlags
            }
        }
    }

    /**
     * The result is first forwarded to the top fragment, the router and the action controller,
     * then handled here by request code. Request 1 with result 0 returns from page navigation;
     * request 1 with result 1 passes the result on and finishes; request 3 with result 3 opens the
     * returned article; request 511 with result -1 finishes.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val topFragment = flowRouter!!.getTopFragment()
        topFragment?.onActivityResult(requestCode, resultCode, data)
        flowRouter?.onActivityResult(requestCode, resultCode, data)
        actionController?.onActivityResult(requestCode, resultCode, data)
        if (requestCode != 1) {
            if (requestCode != 3) {
                if (requestCode == 511 && -1 == resultCode) {
                    finish()
                }
            } else if (resultCode == 3) {
                val layout = issueItem!!.layout
                if (layout != null) {
                    val article = layout.findArticle(data!!.getStringExtra("article_id"))
                    if (article != null) {
                        val router = flowRouter
                        if (router != null && router.isFlowShown()) {
                            openArticle(article)
                        } else {
                            renderView!!.setCurrentPage(article.page)
                            renderView!!.scrollToArticle(article)
                        }
                    }
                }
            }
        } else if (resultCode != 0) {
            if (resultCode == 1) {
                setResult(resultCode)
                finish()
                return
            }
        } else {
            if (data != null) {
                var newPage = data.getIntExtra("page_number", currentPage)
                // Rounds to the left page of a spread in double-page mode: 7 becomes 6, 6 stays 6,
                // 1 stays 1.
                if (newPage > 1 && !isSinglePageRender()) {
                    newPage -= newPage % 2
                }
                if (newPage != currentPage) {
                    currentPage = newPage
                    issueItem!!.setCurrentPage(newPage, true)
                }
            }
            val pageView = getCurrentArticlePage()
            // With no page to show (missing item, layout or pages) the reader closes.
            if (pageView == null) {
                finish()
                return
            }
            renderView!!.setCurrentPage(pageView)
            val isNightModeApplied = appSettings.isNightMode()
            // A night-mode change needs a recreate. The article id is kept in the static
            // pendingArticleId so the new instance's onCreate can pick it up. Otherwise the
            // article opens after 100 ms.
            if (nightModeAtStart != isNightModeApplied) {
                if (data != null) {
                    pendingArticleId = data.getStringExtra("com.evsanor.pressreader.android.ArticleId")
                }
                recreate()
            } else if (data != null && data.hasExtra("com.evsanor.pressreader.android.ArticleId")) {
                val article = issueItem!!.layout!!.findArticle(data.getStringExtra("com.evsanor.pressreader.android.ArticleId"))
                MainHandler.ensureInitialized()
                MainHandler.handler.postDelayed(OpenArticleTask(this, article, true), 100L)
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Order: with a single back-stack entry the router handles back. With more, the router tries
     * first. After that come closing an open drawer, collapsing an expanded slider, letting media
     * overlays consume back, and finally the default back. Whatever happened, toolbar and panel
     * are refreshed in finally unless the activity is finishing.
     */
    override fun onBackPressed() {
        try {
            if (flowRouter!!.getBackStackCount() == 1) {
                if (flowRouter!!.handleBack()) {
                    updateToolbarState()
                }
            } else if (flowRouter!!.getBackStackCount() <= 1 || !flowRouter!!.handleBack()) {
                if (drawerLayout!!.isDrawerOpen(if (rightToLeft) 5 else 3)) {
                    drawerLayout!!.closeDrawers()
                } else {
                    val slider = pageSlider
                    if (slider != null && slider.sliderState.expanded) {
                        if (appSettings.fullScreen) {
                            hideControls()
                        }
                        pageSlider!!.setExpanded(false)
                    } else {
                        val router = flowRouter
                        if (router == null || !router.isFlowShown()) {
                            val views = activeMediaViews
                            if (views != null && views.size > 0) {
                                // Each media view that handles back is removed from the set;
                                // default back runs only if none did. IllegalStateException from
                                // the default back is logged rather than thrown.
                                var pop = true
                                val iterator = activeMediaViews!!.iterator()
                                while (iterator.hasNext()) {
                                    if (iterator.next().handleBack(contentContainer)) {
                                        iterator.remove()
                                        pop = false
                                    }
                                }
                                if (pop) {
                                    try {
                                        super.onBackPressed()
                                    } catch (e: IllegalStateException) {
                                        AppLog.error(e)
                                    }
                                }
                            } else {
                                try {
                                    super.onBackPressed()
                                } catch (e: IllegalStateException) {
                                    AppLog.error(e)
                                }
                            }
                        }
                    }
                }
            }
        } finally {
            if (!isFinishing) {
                updateToolbarState()
                updateNavigationPanel()
            }
        }
    }

    /**
     * Forwards the change to the router's BaseFragment children. An article details screen on top
     * is rebuilt: the router pops to root and reopens the current article with the saved list
     * state. A one-shot global layout listener then runs refreshLayoutAfterResume once the render
     * view has been laid out in the new configuration; it removes itself first so it runs once.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        for (fragment in flowRouter!!.getChildFragments()) {
            if (fragment is BaseFragment) {
                fragment.onConfigurationChanged(newConfig)
            }
        }
        val topFragment = flowRouter!!.getTopFragment()
        if (topFragment is ArticleDetailsFragment) {
            val router = flowRouter
            if (router != null) {
                router.popUntilRoot()
                val viewModel = topFragment.getViewModel()
                val article = if (viewModel.articles != null) viewModel.getCurrentArticle() else null
                if (article != null) {
                    flowRouter!!.openArticle(null, article, topFragment.getListState(), null, false)
                }
            }
        }
        renderView!!.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val view = renderView
                if (view != null) {
                    view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    refreshLayoutAfterResume(this@NewspaperView)
                }
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val component = ComponentHolder.component as AppComponentImpl
        val coreComponent = component.core
        val configuration = coreComponent.appConfiguration()
        Preconditions.checkNotNullFromComponent(configuration)
        appConfig = configuration
        downloadManager = component.downloadManagerProvider.get()
        val bus = coreComponent.eventBus()
        Preconditions.checkNotNullFromComponent(bus)
        eventBus = bus
        // Consumed once: a later instance does not see the same id again.
        initialArticleId = pendingArticleId
        pendingArticleId = null

        val extras = intent.extras
        var item: IssueItem?
        // restore the issue after the process was killed
        if (extras == null && savedInstanceState != null && savedInstanceState.getString("current_issue_id") != null) {
            item = issueCache.get(savedInstanceState.getString("current_issue_id"))
        } else if (extras != null && extras.containsKey("issue_id")) {
            item = issueCache.get(extras.getString("issue_id"))
        } else if (extras != null && extras.containsKey("issue_folder")) {
            val issueFolder = extras.getString("issue_folder")
            val issueMid = extras.getLong("issue_mid")
            val folderItem = FolderIssueItem()
            item = folderItem
            folderItem.folder = File(issueFolder)
            folderItem.messageId = issueMid
            folderItem.loadState.set(folderItem.defaultLoadState)
            folderItem.initialize()
            val folder = folderItem.getFolder(true)
            // The metadata comes from queue/<messageId>.xml in the folder, and the root element is
            // "m" followed by the id: message id 42 reads queue/42.xml with root "m42". Each
            // end-text listener copies one element into the folder item, and the Page listener
            // counts pages into the Ref.
            val xmlFile = File(folder, "queue/" + folderItem.messageId + ".xml")
            var fis: FileInputStream? = null
            try {
                fis = FileInputStream(xmlFile)
                val root = RootElement("m" + folderItem.messageId)
                root.getChild("issue-id").setEndTextElementListener(IssueIdListener(folderItem))
                root.getChild("title").setEndTextElementListener(TitleListener(folderItem))
                root.getChild("enable-smart").setEndTextElementListener(EnableSmartListener(folderItem))
                root.getChild("parent-name").setEndTextElementListener(ParentNameListener(folderItem))
                root.getChild("country").setEndTextElementListener(CountryListener(folderItem))
                root.getChild("language").setEndTextElementListener(LanguageListener(folderItem))
                root.getChild("smartflow-disabled").setEndTextElementListener(SmartflowDisabledListener(folderItem))
                root.getChild("Certificate").setEndTextElementListener(CertificateListener(folderItem))
                root.getChild("EncryptionType").setEndTextElementListener(EncryptionTypeListener(folderItem))
                val documentInfo = root.getChild("DocumentInfo")
                documentInfo.getChild("IsRightToLeft").setEndTextElementListener(RightToLeftListener(folderItem))
                val pages = Ref<Int>(0)
                documentInfo.getChild("Pages").getChild("Page").setEndTextElementListener(PageCountListener(pages))
                Xml.parse(fis, Xml.Encoding.UTF_8, root.contentHandler)
                folderItem.parsedPageCount = pages.value as Int
                folderItem.status = 1
                folderItem.hasLayout = true
                folderItem.hasPdf = true
                folderItem.hasImages = true
                folderItem.isLocal = true
                folderItem.hasThumbnails = true
                folderItem.hasArticles = true
                folderItem.hasFonts = true
                folderItem.hasCss = true
                folderItem.hasMedia = true
                folderItem.hasIndex = true
                folderItem.hasSections = true
                folderItem.hasPages = true
                folderItem.hasXml = true
                folderItem.hasSmart = true
                folderItem.hasTextView = true
                folderItem.hasPreviews = true
                folderItem.hasAudio = true
            } catch (e: SAXException) {
                AppLog.error(e)
            } catch (e: IOException) {
                AppLog.error(e)
            } finally {
                IoUtils.closeQuietly(fis)
            }
            folderItem.password = extras.getString("issue_password")
        } else {
            item = null
        }

        // Without an item the reader shows the missing-files error and stops before any view is
        // created.
        if (item == null) {
            showMissingFilesError()
            return
        }

        issueItem = item

        // mark the cached issue as in use
        val newspaper = issueCache.get(item.getIssueId())
        if (newspaper != null) {
            newspaper.refCount++
        }

        // With the "screen_lock" preference on (default true), the window gets FLAG_SECURE when
        // the issue's screenLockMode is non-zero, or, if the issue has no mode, when its cid is in
        // the configured list. Example: mode 0 clears the flag even for a listed cid.
        if (ServiceLocator.get().appSettings().prefs.getBoolean("screen_lock", true)) {
            val current = issueItem!!
            val screenLockMode = current.screenLockMode
            if (if (screenLockMode == null) ServiceLocator.get().configuration().features.screenLockCids.contains(current.cid) else screenLockMode != 0) {
                window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
            }
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }

        val tree = AppLog.tree
        tree.log(LogMessages.start(tree, "NewspaperView", "Issue=").append(issueItem!!.getIssueId()).append(" Title=").append(issueItem!!.title).toString())

        // Window flags are applied before setContentView.
        applyWindowFlags()
        setContentView(R.layout.newspaper_view)

        // The router lives in the layout's fragment container. Detaching an image gallery changes
        // isNavigationVisible, so the panel is refreshed then.
        flowRouter = findViewById<FragmentContainerView>(R.id.dialog_fragment_container).getFragment<FlowRouterFragment>()
        flowRouter!!.addLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentDetached(manager: FragmentManager, fragment: Fragment) {
                if (fragment is ImageGalleryFragment) {
                    updateNavigationPanel()
                }
            }
        })

        // Optional key remapping file. Each line looks like "NAME=number;": semicolons are removed
        // and the line is split on "=". "KEYCODE_A=100;" maps 100 to the Android code for
        // KEYCODE_A. Unknown names (code 0) and lines without exactly two parts are skipped. A
        // non-numeric value throws and ends the whole read after the map was already cleared.
        if (extras != null && extras.containsKey("key_codes_file_path")) {
            val keysFile = File(extras.getString("key_codes_file_path"))
            if (keysFile.exists() && keysFile.length() > 0L) {
                var reader: BufferedReader? = null
                try {
                    reader = BufferedReader(FileReader(keysFile))
                    val keyCodes = KeyCodeMapper.keyCodes
                    synchronized(keyCodes) {
                        keyCodes.clear()
                        var line = reader.readLine()
                        while (line != null) {
                            val tokens = line.replace(";", "").trim().split("=".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                            if (tokens.size == 2) {
                                val keyCode = KeyEvent.keyCodeFromString(tokens[0].trim())
                                if (keyCode != 0) {
                                    KeyCodeMapper.keyCodes.put(Integer.parseInt(tokens[1].trim()), keyCode)
                                }
                            }
                            line = reader.readLine()
                        }
                    }
                } catch (ex: Throwable) {
                    AppLog.error(ex)
                } finally {
                    IoUtils.closeQuietly(reader)
                }
            }
        }

        drawerLayout = findViewById(R.id.drawer_layout)
        toolbar = findViewById(R.id.toolbar)

        val ioScheduler: io.reactivex.Scheduler = io.reactivex.schedulers.Schedulers.io()
        // Runs the setup callable on the IO scheduler; its result is ignored and errors are only
        // logged.
        val setup: io.reactivex.Single<*> = io.reactivex.internal.operators.single.SingleFromCallable(ReaderSetupCallable(this)).subscribeOn(ioScheduler).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        val setupObserver = io.reactivex.internal.observers.ConsumerSingleObserver(NoOpConsumer(), ErrorLogConsumer())
        setup.subscribe(setupObserver)
        loadDisposables.add(setupObserver)

        val rxBus = RxBus.instance
        rxBus.post(IssueEvent(issueItem!!, IssueEvent.Type.IS_OPENED))

        titleText = issueItem!!.title
        // A title passed from the library replaces the issue title and enables the up button.
        if (extras != null && extras.containsKey("my_library_text")) {
            titleText = extras.getString("my_library_text")
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }

        currentPage = issueItem!!.currentPageNumber

        initActionController()

        // The catalog callable runs on the IO scheduler; only errors are handled, by logging.
        val catalogLoad: io.reactivex.Single<*> = io.reactivex.internal.operators.single.SingleFromCallable(CatalogItemCallable(this)).subscribeOn(ioScheduler)
        val catalogObserver = io.reactivex.internal.observers.ConsumerSingleObserver(NoOpConsumer(), ErrorLogConsumer())
        catalogLoad.subscribe(catalogObserver)
        loadDisposables.add(catalogObserver)

        pageToolbar = findViewById(R.id.pageViewToolbar)
        windowRoot = findViewById(R.id.newspaperview_window)
        contentContainer = findViewById(R.id.newspaperview_window_content)
        renderSwitcher = findViewById(R.id.newspaper_view_switcher)
        downloadProgress = findViewById(R.id.progressBarDownload)
        progressBarView = findViewById(R.id.progress_bar)
        pageSlider = findViewById(R.id.pageSlider)
        pageSliderCompact = findViewById(R.id.pageSliderCompact)
        favouriteIcon = findViewById(R.id.favourite)
        ViewInsets.apply(findViewById(R.id.rlSliderContainer))
        pageToolbar!!.setItem(issueItem)
        val actionBarToolbar = findViewById<Toolbar>(R.id.toolbar)
        delegate.setSupportActionBar(actionBarToolbar)
        inputMethodManager = getSystemService("input_method") as InputMethodManager
        drawerNavPanel = NewspaperViewNavigationInDrawerPanel(contentContainer!!.context, null)
        drawerNavPanel!!.setItem(issueItem)

        // Panels, tooltip, catalog lookup and fullscreen handling exist only for issues; documents
        // just hide the navigation panel.
        if (issueItem !is DocumentItem) {
            val navigationPanelStub = findViewById<ViewStub>(R.id.viewStubNavigationPanel)
            navigationPanelStub.layoutParams.width = getNavigationPanelWidth()
            if (Screen.isTablet()) {
                if (ServiceLocator.get().configuration().reader.navigationPanelEnabled) {
                    // The bottom panel exists only on tablets with the panel enabled in
                    // configuration. Its gravity depends on the issue's reading direction, and the
                    // same item's drawer panel goes into a new drawer container on the matching
                    // side.
                    bottomNavPanel = navigationPanelStub.inflate() as NewspaperViewNavigationPanel
                    (bottomNavPanel!!.layoutParams as CoordinatorLayout.LayoutParams).gravity =
                            if (Screen.isTablet() && issueItem!!.isRightToLeft()) 5 else 0

                    // navigation panel inside the drawer
                    val panel = drawerNavPanel!!
                    val rightWindowSide = issueItem!!.isRightToLeft()
                    val context = drawerLayout!!.context
                    drawerContainer = FrameLayout(context)
                    drawerContainer!!.setBackgroundResource(R.color.colorSecondary)
                    val drawerParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    drawerParams.gravity = Gravity.LEFT
                    drawerLayout!!.addView(drawerContainer, drawerParams)
                    drawerLayout!!.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
                    (drawerContainer!!.layoutParams as DrawerLayout.LayoutParams).gravity = if (!rightWindowSide) Gravity.LEFT else Gravity.RIGHT
                    drawerContainer!!.addView(panel)
                    val layout = drawerLayout!!
                    val slideListener = DrawerSlideListener()
                    slideListener.lastOffset = -1.0f
                    layout.addDrawerListener(slideListener)
                } else {
                    pageToolbar!!.hideNavigationPanel()
                }
            }

            val tooltipLayout = LayoutInflater.from(this).inflate(R.layout.tooltip_newspaper, null)
            tooltipHelper = HighlightTooltip(this, this, tooltipLayout)

            val cid = issueItem!!.cid
            // Looks up the catalog entry for the cid; results go to CatalogItemConsumer on the
            // main thread.
            val catalogRequest: io.reactivex.Single<*> = issueRepository.getCatalogItem(cid).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            val catalogItemObserver = io.reactivex.internal.observers.ConsumerSingleObserver(CatalogItemConsumer(this), ErrorHandler(6, this))
            catalogRequest.subscribe(catalogItemObserver)
            loadDisposables.add(catalogItemObserver)

            // Fullscreen values are debounced by 500 ms, so a quick series of toggles acts only on
            // the last. Each value maps to a completable, merged with no concurrency limit; errors
            // go to ErrorConsumer.
            val debounced: io.reactivex.Flowable<Boolean> = fullscreenFlow.debounce(500L, TimeUnit.MILLISECONDS)
            @Suppress("UNCHECKED_CAST")
            val mapper = FullscreenChangeMapper(2, this) as io.reactivex.functions.Function<Boolean, io.reactivex.CompletableSource>
            io.reactivex.internal.functions.ObjectHelper.verifyPositive(Int.MAX_VALUE, "maxConcurrency")
            val fullscreenChanges: io.reactivex.Completable = io.reactivex.internal.operators.flowable.FlowableFlatMapCompletableCompletable(debounced, mapper, false, Int.MAX_VALUE).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            val fullscreenObserver = io.reactivex.internal.observers.CallbackCompletableObserver(ErrorConsumer(2, this), NoOpAction())
            fullscreenChanges.subscribe(fullscreenObserver)
            val subscriptions = loadDisposables
            subscriptions.add(fullscreenObserver)
            subscriptions.add(rxBus.observe(SmartFlowEvent::class.java).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(SmartFlowEventConsumer(0, this)))

            bottomNavPanel?.setItem(issueItem)
            drawerNavPanel!!.getCalendarView().setListener(calendarListener)
            bottomNavPanel?.getCalendarView()?.setListener(calendarListener)
            drawerNavPanel!!.setNavigationHandler(navigationListener)
            bottomNavPanel?.setNavigationHandler(navigationListener)

            val favourite = favouriteIcon
            if (favourite != null) {
                // Favourites show only when enabled in configuration and the user has no user
                // services.
                if (appConfig!!.features.favoritesEnabled && catalogService.getUserServices().isEmpty()) {
                    favourite.visibility = View.VISIBLE
                } else {
                    favourite.visibility = View.GONE
                }
            }
            drawerLayout = findViewById(R.id.drawer_layout)
        } else {
            pageToolbar!!.hideNavigationPanel()
        }

        setToolbarVisible(true)
        // The PDF controller is created once, when the platform supports PDF. If it reports itself
        // invalid, the user may redownload or keep reading.
        if (pdfController == null && PdfDocument.isPDFSupported()) {
            val controller = PdfDocumentController(issueItem!!, true)
            pdfController = controller
            if (!controller.isValid()) {
                // all pages of the issue are corrupted
                val builder = androidx.appcompat.app.AlertDialog.Builder(this)
                builder.setMessage(R.string.redownload_issue)
                builder.setPositiveButton(R.string.redownload, RedownloadClickListener(this))
                builder.setNegativeButton(R.string.continue_reading, DismissClickListener(0))
                builder.show()
            }
        }

        // Must be set before setupRenderView, which passes it to the render view.
        rightToLeft = issueItem!!.isRightToLeft()

        // The render view is set up before pages load, and then takes focus so keys turn pages.
        setupRenderView()
        loadPages(false)
        currentRenderView()!!.requestFocus(View.FOCUS_DOWN)
        setTitle(titleText)
        updateToolbarState()
        pageToolbar!!.setDoublePageVisibility(resources.configuration.orientation != Configuration.ORIENTATION_PORTRAIT)
        supportActionBar!!.show()
        (applicationContext.getSystemService("notification") as NotificationManager).cancel(issueItem!!.getIssueId().hashCode())
        disposables.add(eventBus!!.register(EventBusCallback(this)))
    }

    /**
     * Cancels subscriptions and pending callbacks, releases the cache reference taken in onCreate,
     * and drops the layout of the item and of the cached issue once their counts reach zero or
     * below. The PDF controller is closed, and the action controller and render view are detached
     * and released.
     */
    override fun onDestroy() {
        IssueOpener.reset()
        navigationListener.dispose()
        disposables.clear()
        loadDisposables.clear()
        MainHandler.ensureInitialized()
        MainHandler.handler.removeCallbacks(hideToolbarTask)
        val tooltip = tooltipHelper
        if (tooltip != null) {
            MainHandler.ensureInitialized()
            MainHandler.handler.removeCallbacks(tooltip.hideTask)
        }
        val issue = issueItem
        if (issue != null) {
            val cache = issueCache
            val cachedTotalProfile = cache.get(issue.getIssueId())
            if (cachedTotalProfile != null) {
                cachedTotalProfile.refCount--
            }
            val current = issueItem!!
            if (current.refCount <= 0) {
                current.layout = null
            }
            val cachedIssue = cache.get(current.getIssueId())
            if (cachedIssue != null && cachedIssue.refCount <= 0) {
                cachedIssue.layout = null
            }
        }
        val controller = pdfController
        if (controller != null) {
            controller.close()
            pdfController = null
        }
        val actions = actionController
        if (actions != null) {
            actions.listener = null
            actionController = null
        }
        val view = renderView
        if (view != null) {
            view.release()
            view.setOnTouchListener(null)
            view.setListener(null)
        }
        renderView = null
        window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        super.onDestroy()
    }

    /**
     * Undoes the registrations made in onResume: bus observers, the library observer, the ready
     * listener and the slider subscriptions. It also records the last interaction time.
     */
    override fun onPause() {
        pauseDisposables.clear()
        val observer = myLibraryObserver
        if (observer != null) {
            observer.dispose()
            myLibraryObserver = null
        }
        ReaderReadyNotifier.listeners.remove(readerReadyListener)
        val tracker = readingTracker!!
        tracker.lastInteraction = System.currentTimeMillis()
        val slider = pageSlider
        if (slider != null) {
            slider.getPageSliderController().disposables.clear()
        }
        val compactSlider: PageSliderView? = pageSliderCompact
        if (compactSlider != null) {
            compactSlider.getPageSliderController().disposables.clear()
        }
        super.onPause()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val fragment = flowRouter!!.getTopFragment()
        fragment?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * pauseDisposables is cleared first so observers are never doubled. A missing item closes the
     * reader. An issue that is neither ready nor downloading goes through checkAccess. Bus
     * observers, the library progress observer and the sliders are started again. A paused,
     * unfinished download resumes with the scheduler's retry count reset to 0.
     */
    override fun onResume() {
        super.onResume()
        pauseDisposables.clear()
        val item = issueItem
        if (item == null) {
            showMissingFilesError()
            return
        }
        if (!item.isReady() && !issueItem!!.isDownloading()) {
            checkAccess(AccessGrantedCallback(this), issueItem)
        }
        ReaderReadyNotifier.listeners.add(readerReadyListener)
        readingTracker!!.start()
        pauseDisposables.add(RxBus.instance.observe(PanelActionEvent::class.java).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(PanelActionConsumer(0, this)))
        val subscriptions = pauseDisposables
        val stateEvents: io.reactivex.Flowable<IssueStateEvent> = RxBus.instance.observe(IssueStateEvent::class.java)
        subscriptions.add(stateEvents.onBackpressureLatest().subscribe(IssueStateConsumer(0, this)))
        val current = issueItem
        if (current != null) {
            val progress = current.getDownloadProgress()
            downloadProgress!!.progress = progress
            downloadProgress!!.visibility = if (progress >= 100) View.GONE else View.VISIBLE
        }
        if (issueItem != null) {
            myLibraryObserver = MyLibraryObserver(this)
            myLibraryObserver!!.observe(progressListener.getMyLibraryGroupItem(), progressListener)
            if (!issueItem!!.isDownloaded() && issueItem!!.isDownloadPaused()) {
                issueItem!!.resumeDownload()
                DownloadScheduler.retryCount = 0
            }
        }
        val slider = pageSlider
        if (slider != null) {
            slider.getPageSliderController().refresh()
        }
        val compactSlider: PageSliderView? = pageSliderCompact
        if (compactSlider != null) {
            compactSlider.getPageSliderController().refresh()
        }
        if (hasActiveMediaView()) {
            hideControls()
        }
        if (ServiceLocator.get().configuration().webViewer.enabled) {
            updateWebViewerLayout()
        }
    }

    /**
     * The issue id stored here is what onCreate reads back when it is restarted without intent
     * extras.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("current_issue_id", issueItem!!.getIssueId())
    }

    /**
     * A new tracker is made on every start, tagged "Document" or "Pages" by item type. The
     * orientation listener runs from start to stop.
     */
    override fun onStart() {
        super.onStart()
        val source = if (issueItem is DocumentItem) ReadingSource("Document", 5) else ReadingSource("Pages", 0)
        val trackingService = ServiceLocator.get().trackingService
        readingTracker = ReadingTracker(trackingService, source)
        initialOrientation = (getSystemService("window") as WindowManager).defaultDisplay.orientation
        val listener = ReaderOrientationListener(this, this)
        orientationListener = listener
        listener.enable()
    }

    /**
     * Removing every message on uiHandler also cancels the pending page-tracking task posted by
     * onPageChanged.
     */
    override fun onStop() {
        super.onStop()
        readingTracker?.stop()
        val listener = orientationListener
        if (listener != null) {
            listener.disable()
            orientationListener = null
        }
        uiHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Keeps a zoomed view's state, flips the switcher when the single-page view is shown, rebuilds
     * the render view and rounds currentPage down to the left page: 5 becomes 4, 4 stays 4, 1
     * stays 1. Max(page, 1) turns page 0 into page 1 when looking up the page.
     */
    fun switchToDoublePage() {
        if (!isFinishing && renderSwitcher != null) {
            pageToolbar!!.setDoublePage(true)
            val currentView = currentRenderView()
            var renderViewState: BaseRenderView.RenderViewState? = null
            if (currentView != null) {
                if (currentView.isZoomed()) {
                    renderViewState = currentView.renderViewState
                }
                if (currentView.isSinglePage()) {
                    renderView?.release()
                    renderSwitcher!!.showNext()
                }
            }
            setupRenderView()
            var page = currentPage
            if (page > 1) {
                page = page / 2 * 2
            }
            currentPage = page
            val layout = issueItem!!.layout
            if (layout != null) {
                renderView!!.setCurrentPage(layout.getPage(Math.max(page, 1)))
                if (renderViewState != null) {
                    renderView!!.restoreState(renderViewState)
                }
            }
        }
    }

    /**
     * A zoomed view's page is the target. Without zoom state, the page at currentPage is used (at
     * least page 1), and currentPage is then taken from the chosen page's number. Example:
     * unzoomed spread 4-5 in double mode gives single page 4.
     */
    fun switchToSinglePage() {
        if (isFinishing) {
            return
        }
        pageToolbar!!.setDoublePage(false)
        val switcher = renderSwitcher
        var renderViewState: BaseRenderView.RenderViewState? = null
        if (switcher != null) {
            val currentView = currentRenderView()
            if (currentView != null && currentView.isZoomed()) {
                renderViewState = currentView.renderViewState
            }
            if (currentView !is SinglePageNewspaperView) {
                renderView?.release()
                renderSwitcher!!.showNext()
            }
        } else {
            val view = renderView
            if (view != null && view.isZoomed()) {
                renderViewState = view.renderViewState
            }
        }
        setupRenderView()
        val layout = issueItem!!.layout
        if (layout != null) {
            // Makes sure restoreState always receives a state that names a page.
            if (renderViewState == null || renderViewState.page == null) {
                renderViewState = BaseRenderView.RenderViewState()
                renderViewState.page = layout.getPage(Math.max(currentPage, 1))
            }
            val currentPageData = renderViewState.page
            if (currentPageData != null) {
                currentPage = currentPageData.number
            }
            renderView!!.setCurrentPage(currentPageData)
            renderView!!.restoreState(renderViewState)
        }
    }

    /**
     * In the page view the system bars follow show; while a flow is shown they stay visible. On
     * tablets, showing starts a 3 s auto-hide. The page toolbar becomes INVISIBLE (keeping its
     * space) when hidden or when the slider is expanded.
     */
    fun setToolbarVisible(show: Boolean) {
        val router = flowRouter
        if (router != null && !router.isFlowShown()) {
            setSystemToolbarVisible(show)
        } else {
            setSystemToolbarVisible(true)
        }
        toolbar!!.visibility = if (show) View.VISIBLE else View.GONE
        if (!appSettings.highlightsInFullScreen) {
            renderView?.postInvalidate()
        }
        MainHandler.ensureInitialized()
        val handler = MainHandler.handler
        handler.removeCallbacks(hideToolbarTask)
        if (Screen.isTablet() && show) {
            MainHandler.ensureInitialized()
            MainHandler.handler.postDelayed(hideToolbarTask, 3000L)
        }
        var visible = show
        val slider = pageSlider
        if (slider != null && slider.sliderState.expanded) {
            visible = false
        }
        pageToolbar?.visibility = if (!visible) View.INVISIBLE else View.VISIBLE
        pageSliderCompact?.updateVisibility()
    }

    /**
     * Besides answering, a page with at least one article opens issue details; openArticle's
     * search depends on this.
     */
    fun hasArticlesOnPage(page: Int): Boolean {
        if (issueItem!!.layout!!.getPage(page) != null
                && issueItem!!.layout!!.getPage(page)!!.articles != null
                && issueItem!!.layout!!.getPage(page)!!.articles!!.size > 0) {
            openIssueDetails()
            return true
        }
        return false
    }

    /**
     * Mirrors the title into the page toolbar and both navigation panels.
     */
    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)
        pageToolbar?.setTitle(title.toString())
        drawerNavPanel?.setTitle(title.toString())
        bottomNavPanel?.setTitle(title.toString())
    }

    /**
     * Rebuilds toolbar and panel state from the current mode. Issues refresh the favourite icon,
     * the panel actions and the drawer lock; documents hide the bottom bar. Navigation that should
     * be hidden is toggled. The bottom panel returns to the start on the double-page cover. The
     * progress bar sits 34 dp up on tablets with an expanded slider and -6 dp otherwise.
     */
    fun updateToolbarState() {
        val router = flowRouter
        // True when no flow is shown, which is the page view.
        val isPageView = !(router != null && router.isFlowShown())
        if (issueItem !is DocumentItem) {
            val favourite = favouriteIcon
            if (favourite != null) {
                val catalog = catalogItem
                if (catalog != null) {
                    favourite.setImageResource(if (catalog.isFavorite) R.drawable.ic_favorite_white else R.drawable.ic_favorite_empty)
                }
            }
            val smartViewSupported = isSmartViewSupported()
            updatePanelActions(drawerNavPanel, isPageView, smartViewSupported)
            updatePanelActions(bottomNavPanel, isPageView, smartViewSupported)
            updateDrawerLock()
            pageToolbar!!.setBottomVisibility(isPageView)
        } else {
            pageToolbar!!.setBottomVisibility(false, true)
        }
        updateToolbarButtons()
        val viewToolbar = pageToolbar!!
        val currentRouter = flowRouter
        viewToolbar.setTopVisibility(if (currentRouter != null && currentRouter.isFlowShown()) false else isNavigationVisible())
        if (!isNavigationVisible()) {
            toggleNavigation()
        }
        if (isPageView && (!appSettings.fullScreen || !Screen.isTablet())) {
            pageToolbar!!.visibility = View.VISIBLE
        }
        if (isNavigationVisible() && pageModeApplied && !isSinglePageRender()) {
            val panel = bottomNavPanel
            if (panel != null && currentPage == 1) {
                panel.scrollTo(0, true)
            }
        }
        (downloadProgress!!.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin =
                Screen.dpToPx(if (Screen.isTablet() && pageSlider!!.sliderState.expanded) 34 else -6)
    }

    /**
     * Hides every action and then turns the allowed ones back on. Font size actions appear only in
     * flow mode, and favourites only with a catalog item, the feature on and no user services.
     */
    fun updatePanelActions(panel: NewspaperViewNavigationPanel?, isPageView: Boolean, smartViewSupported: Boolean) {
        if (panel == null) {
            return
        }
        for (action in panel.actionViews) {
            action.visibility = View.GONE
        }
        panel.setActionVisibility(PanelActionEvent.PanelMode.PageView, smartViewSupported)
        panel.setActionVisibility(PanelActionEvent.PanelMode.TextView, smartViewSupported)
        panel.setActionVisibility(PanelActionEvent.PanelMode.Radio, issueItem!!.isRadioSupported())
        val config = appConfig!!
        panel.setActionVisibility(PanelActionEvent.PanelMode.Favorites,
                catalogItem != null && config.features.favoritesEnabled && ServiceLocator.get().serviceManager().getUserServices().isEmpty())
        val catalog = catalogItem
        panel.setIsFavorite(catalog != null && catalog.isFavorite)
        if (!isPageView) {
            panel.setActionVisibility(PanelActionEvent.PanelMode.FontIncrease, true)
            panel.setActionVisibility(PanelActionEvent.PanelMode.FontDecrease, true)
        }
        panel.setActionVisibility(PanelActionEvent.PanelMode.More, true)
        panel.setFlowMode(isPageView)
    }

    /**
     * Places the web viewer over the edge pages. When the layout or display box is not ready it
     * retries after 250 ms. Double page, pageCount 20: page 1 is PAGE_0 at the view's x; 19 or 20
     * is PAGE_N1 one box width right; 2 is PAGE_0 at the previous sibling; 18 is PAGE_N1 at the
     * next sibling's middle; 10 hides the viewer. Single page shows PAGE_0 on the cover and hides
     * for pages 2 to 18.
     */
    fun updateWebViewerLayout() {
        val renderView = currentRenderView()
        val layoutData = issueItem!!.layout
        if (layoutData == null) {
            MainHandler.ensureInitialized()
            MainHandler.handler.postDelayed(UpdateWebViewerTask(0, this), 250L)
            return
        }
        val pageCount = layoutData.getPages(false)!!.size
        val pState = renderView!!.renderViewState
        val layout = (renderView.parent as NewspaperRenderView)
                .findViewById<WebViewerLayout>(R.id.webview) ?: return
        // Pivot at the top-left corner, so scaling lines up with the page's zoom and offsets.
        layout.pivotX = 0.0f
        layout.pivotY = 0.0f
        var referenceType = WebContentType.NONE
        val webViewerWidth: Int
        if (renderView is DoublePageNewspaperView) {
            val boxWidth = renderView.displayBox.getContentWidth()
            if (boxWidth == 0) {
                MainHandler.ensureInitialized()
                MainHandler.handler.postDelayed(RetryWebViewerTask(this), 250L)
                return
            }
            webViewerWidth = renderView.displayBox.getScaledWidth(1.0f)
            val page = currentPage
            if (page <= 1) {
                layout.scaleX = pState.scale
                layout.scaleY = pState.scale
                layout.translationX = renderView.x
                layout.translationY = renderView.paddingTop + pState.offsetY
                referenceType = WebContentType.PAGE_0
            } else if (page >= pageCount - 1) {
                layout.scaleX = pState.scale
                layout.scaleY = pState.scale
                layout.translationX = renderView.x + boxWidth
                layout.translationY = renderView.paddingTop + pState.offsetY
                referenceType = WebContentType.PAGE_N1
            } else if (page == 2) {
                layout.translationX = renderView.siblingPrevX
                referenceType = WebContentType.PAGE_0
            } else {
                if (page != pageCount - 2) {
                    layout.visibility = View.GONE
                    return
                }
                val siblingNextX = renderView.siblingNextX
                layout.translationX = renderView.siblingNextWidth / 2.0f + siblingNextX
                referenceType = WebContentType.PAGE_N1
            }
        } else if (renderView is SinglePageNewspaperView) {
            if (renderView.displayBox.getContentWidth() == 0) {
                MainHandler.ensureInitialized()
                MainHandler.handler.postDelayed(RetryWebViewerTask(this), 250L)
                return
            }
            webViewerWidth = renderView.displayBox.getScaledWidth(1.0f)
            val layoutPage = renderView.currentPage!!
            if (layoutPage is CoverPage) {
                layout.scaleX = pState.scale
                layout.scaleY = pState.scale
                layout.translationX = renderView.x
                layout.translationY = renderView.paddingTop + pState.offsetY
                referenceType = WebContentType.PAGE_0
            } else {
                val page = currentPage
                if (page > 1 && page < pageCount - 1) {
                    layout.visibility = View.GONE
                    return
                }
            }
        } else {
            webViewerWidth = 0
        }
        // Reloads content only when the viewer was hidden or the wanted type changed, so repeated
        // layout calls keep the loaded page.
        if (layout.visibility == View.GONE || loadedContentType != referenceType) {
            layout.visibility = View.VISIBLE
            loadedContentType = referenceType
            layout.layoutParams.width = webViewerWidth
            layout.loadPageContent(referenceType)
        }
    }

    /**
     * Marks the visible pages read in the background. Offline means no connection or offline mode,
     * and offline tracking happens only when configuration allows it. Local issues and a disabled
     * feature skip it. Errors are logged; on completion PagesMarkedReadAction runs.
     */
    fun updateReadPages() {
        val connected = Connectivity.isInternetConnected()
        val offline = !(connected && !downloadService.isOfflineMode())
        if (offline && !appConfig!!.reader.trackReadingOffline) {
            return
        }
        if (appConfig!!.features.readPagesTracking && !issueItem!!.isLocal) {
            val pages = ArrayList<Page>()
            for (visiblePage in renderView!!.displayBox.getVisiblePages()) {
                val page = visiblePage!!.page
                if (page != null) {
                    pages.add(page)
                }
            }
            val tasks = ArrayList<io.reactivex.internal.operators.completable.CompletableFromAction>()
            val item = issueItem!!
            val readPagesTask = ReadPagesTask(item, offline, pages)
            tasks.add(io.reactivex.internal.operators.completable.CompletableFromAction(readPagesTask))
            val completable: io.reactivex.Completable = io.reactivex.internal.operators.completable.CompletableMergeIterable(tasks).subscribeOn(io.reactivex.schedulers.Schedulers.io())
            val observer = io.reactivex.internal.observers.CallbackCompletableObserver(ErrorLogConsumer(), PagesMarkedReadAction(this))
            completable.subscribe(observer)
            disposables.add(observer)
        }
    }

    /**
     * On a tablet showing the unzoomed double-page cover, the drawer is locked closed; otherwise
     * it is unlocked exactly when navigation is visible. While locked, parents are told not to
     * intercept touches.
     */
    fun updateDrawerLock() {
        val navigationVisible = isNavigationVisible()
        val view = currentRenderView()
        val unlocked = if (currentPage == 1 && Screen.isTablet() && view != null && !view.isSinglePage() && !view.isZoomed()) false else navigationVisible
        val layout = drawerLayout!!
        layout.requestDisallowInterceptTouchEvent(!unlocked)
        drawerLayout!!.setDrawerLockMode(if (unlocked) DrawerLayout.LOCK_MODE_UNLOCKED else DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
    }

    /**
     * Creates the action controller if onDestroy cleared it. A bookmark counts only when it
     * matches the current page and has entries. The listen button needs smart view and radio
     * support and is tinted by the current service's theme. Copy and bookmark also need
     * annotations enabled, and a filled, primary-coloured icon marks a bookmarked page.
     */
    fun updateToolbarButtons() {
        if (actionController == null) {
            initActionController()
        }
        val smartViewSupported = isSmartViewSupported()
        val menuSettings = actionController!!.menuSettings
        val copySupported = menuSettings.copyEnabled && appConfig!!.features.annotationsEnabled
        val bookmarksSupported = menuSettings.bookmarksEnabled && appConfig!!.features.annotationsEnabled
        val viewToolbar = pageToolbar!!
        val item = issueItem
        val radioSupported = item != null && item.isRadioSupported()
        val pages = HashSet<Int>()
        pages.add(currentPage)
        var hasBookmarks = false
        val layout = issueItem!!.layout
        if (layout != null) {
            val bookmarks = layout.getBookmarks()
            if (bookmarks != null) {
                for (bookmark in bookmarks) {
                    if (bookmark.matches(pages)) {
                        val entries = bookmark.entries
                        if (entries != null && entries.size > 0) {
                            hasBookmarks = true
                            break
                        }
                    }
                }
            }
        }
        val listenButton = viewToolbar.listenButton
        var colorResId = R.color.colorOnSecondary
        if (listenButton != null) {
            val enabled = smartViewSupported && radioSupported
            listenButton.isEnabled = enabled
            listenButton.visibility = if (enabled) View.VISIBLE else View.GONE
            val service = ServiceLocator.get().serviceManager().getCurrentService()
            if (service != null && !service.isDarkTheme) {
                DrawableCompat.setTint(listenButton.drawable, ContextCompat.getColor(viewToolbar.context, R.color.colorOnSecondary))
            } else {
                DrawableCompat.setTint(listenButton.drawable, ContextCompat.getColor(viewToolbar.context, R.color.colorTextSecondary))
            }
        }
        val smartViewButton = viewToolbar.smartViewButton
        if (smartViewButton != null) {
            val divider = viewToolbar.smartViewDivider
            if (divider != null) {
                if (smartViewSupported) {
                    smartViewButton.visibility = View.VISIBLE
                    divider.visibility = View.VISIBLE
                } else {
                    smartViewButton.visibility = View.GONE
                    divider.visibility = View.GONE
                }
            }
        }
        viewToolbar.copyButton?.visibility = if (copySupported) View.VISIBLE else View.GONE
        val bookmarkButton = viewToolbar.bookmarkButton
        if (bookmarkButton != null) {
            bookmarkButton.visibility = if (!bookmarksSupported) View.GONE else View.VISIBLE
            val iconResId = if (hasBookmarks) R.drawable.ic_bookmark_filled else R.drawable.ic_bookmark
            if (hasBookmarks) {
                colorResId = R.color.colorPrimary
            }
            if (bookmarksSupported) {
                bookmarkButton.setImageResource(iconResId)
                bookmarkButton.setColorFilter(ContextCompat.getColor(viewToolbar.context, colorResId))
            }
        }
    }

    /**
     * Receives render view events and routes them back into the activity.
     */
    inner class RenderViewListener : BaseRenderView.Listener {
        /** The page stayed shown for the page tracking delay: its pages count as read. */
        fun onPageRead() {
            if (!isFinishing && renderView != null) {
                updateReadPages()
            }
        }

        /**
         * Runs for a tapped article, or for an empty area when configuration allows actions there.
         * A new 1x1 invisible view is added to windowRoot at the touch point as the menu anchor;
         * the controller's highlight setting is synced from user settings before the menu opens.
         */
        override fun onArticleSelected(article: Article?, touchPoint: PointF, pageNumber: Int) {
            val view = this@NewspaperView
            if ((article != null || view.appConfig!!.reader.actionsOnEmptyArea) && !view.isFinishing && view.actionController != null) {
                if (!view.isFinishing) {
                    val controller = view.actionController
                    if (controller != null) {
                        controller.listener = ArticleActionListener(view, article, pageNumber)
                    }
                }
                view.renderView!!.setHighlightCurrentArticle(true, article)
                val tracker = view.readingTracker!!
                tracker.lastInteraction = System.currentTimeMillis()
                val persistHighlights = ServiceLocator.get().userSettings.persistHighlights.value!!
                val controller = view.actionController!!
                val menuSettings = controller.menuSettings
                val current = menuSettings.highlightsPersisted
                if (current != persistHighlights) {
                    menuSettings.highlightsPersisted = persistHighlights
                }
                // invisible anchor view for the action popup
                view.highlightAnchor = View(view)
                view.highlightAnchor!!.x = touchPoint.x
                view.highlightAnchor!!.y = touchPoint.y
                view.highlightAnchor!!.layoutParams = FrameLayout.LayoutParams(1, 1)
                view.windowRoot!!.addView(view.highlightAnchor)
                val actions = view.actionController!!
                actions.anchorView = view.highlightAnchor
                actions.showForArticle(article, null, touchPoint.x.toInt(), touchPoint.y.toInt(), pageNumber)
            }
        }

        /**
         * Non-Link data: article links jump to and scroll to the article, page links jump,
         * articles open, media items go to handleMediaItem. Link data by type, ignoring case:
         * Phone dials the primary value, Email writes to the secondary value, Url opens the
         * primary value, Page jumps to the secondary value parsed as an int. Jumps round to
         * spreads: page 9 in double mode becomes 8. Any other failure is reported with the issue
         * and the link.
         */
        override fun onLinkClicked(data: Any?) {
            val view = this@NewspaperView
            try {
                if (data !is Link) {
                    if (data is ArticleLink) {
                        try {
                            val linkArticle = data.getArticle()
                            var newPage = linkArticle.page.number
                            if (newPage > 1 && !view.isSinglePageRender()) {
                                newPage -= newPage % 2
                            }
                            if (newPage != view.currentPage) {
                                view.currentPage = newPage
                                view.issueItem!!.setCurrentPage(newPage, true)
                                view.renderView!!.setCurrentPage(view.getCurrentArticlePage())
                                view.renderView!!.scrollToArticle(linkArticle)
                            }
                        } catch (e: Exception) {
                            AppLog.error(e)
                        }
                        return
                    }
                    if (data is PageLink) {
                        try {
                            var newPage = data.pageNumber
                            if (newPage > 1 && !view.isSinglePageRender()) {
                                newPage -= newPage % 2
                            }
                            if (newPage != view.currentPage) {
                                view.currentPage = newPage
                                view.issueItem!!.setCurrentPage(newPage, true)
                                view.renderView!!.setCurrentPage(view.getCurrentArticlePage())
                            }
                        } catch (e: Exception) {
                            AppLog.error(e)
                        }
                        return
                    }
                    if (data is Article) {
                        view.openArticle(data)
                        return
                    }
                    if (data is MediaTypes) {
                        view.handleMediaItem(data)
                    }
                    return
                }
                val type = data.type
                val primaryValue = data.primaryValue
                if (type.equals("Phone", ignoreCase = true)) {
                    try {
                        view.startActivity(Intent("android.intent.action.DIAL",
                                Uri.fromParts("tel", primaryValue.value as String, null)))
                    } catch (e: Exception) {
                        AppLog.error(e)
                    }
                    return
                }
                val secondaryValue = data.secondaryValue
                if (type.equals("Email", ignoreCase = true)) {
                    try {
                        view.startActivity(Intent("android.intent.action.SENDTO",
                                Uri.fromParts("mailto", secondaryValue.value as String, null)))
                    } catch (e: Exception) {
                        AppLog.error(e)
                    }
                    return
                }
                if (type.equals("Url", ignoreCase = true)) {
                    val value = primaryValue.value as String
                    NavigationController.openLink(view, value)
                    return
                }
                if (type.equals("Page", ignoreCase = true)) {
                    try {
                        var newPage = Integer.parseInt(secondaryValue.value as String)
                        if (newPage > 1 && !view.isSinglePageRender()) {
                            newPage -= newPage % 2
                        }
                        if (newPage != view.currentPage) {
                            view.currentPage = newPage
                            view.issueItem!!.setCurrentPage(newPage, true)
                            view.renderView!!.setCurrentPage(view.getCurrentArticlePage())
                        }
                    } catch (e: Exception) {
                        AppLog.error(e)
                    }
                }
            } catch (e: Throwable) {
                AppLog.error(e)
                view.crashReporter.report(Throwable(e.message + " newspaper=" + view.issueItem + "  Link=" + data))
            }
        }

        /**
         * Updates currentPage, reading map, media, analytics and read pages. In double-page mode a
         * middle spread also tracks its right page. Missing PDF: the toolbar stays shown. On a
         * phone page change: controls hide. Otherwise: hide after 3 s. A real page change also
         * toggles the bottom panel and restarts the page-tracking timer, so only the newest page's
         * delay runs. The keyboard is always hidden.
         */
        override fun onPageChanged(page: Page?) {
            if (page == null) {
                return
            }
            val view = this@NewspaperView
            val oldPage = view.currentPage
            val newPage = page.number
            val pageChanged = oldPage != newPage
            view.currentPage = newPage
            page.onShown()
            view.saveReadingMapData()
            view.updateMediaViews()
            view.pageToolbar!!.setDoublePageMode(!view.isSinglePageRender())
            val number = page.number
            val issueInfo = view.issueItem!!.getIssueInfo()
            val analytics = view.analyticsProfile
            analytics.trackPage(number, issueInfo)
            val currentView = view.renderView
            if (currentView is DoublePageNewspaperView && !currentView.displayBox.isFirstSpread() && !view.renderView!!.displayBox.isLastSpread()) {
                analytics.trackPage(page.number + 1, view.issueItem!!.getIssueInfo())
            }
            view.updateReadPages()
            val controller = view.pdfController
            if (controller != null) {
                val document: PdfDocument? = controller.getDocument(view.currentPage, false)
                val hideTask = view.hideToolbarTask
                if (document == null) {
                    view.setToolbarVisible(true)
                    MainHandler.ensureInitialized()
                    MainHandler.handler.removeCallbacks(hideTask)
                } else if (pageChanged && !Screen.isTablet()) {
                    view.hideControls()
                } else {
                    MainHandler.ensureInitialized()
                    MainHandler.handler.postDelayed(hideTask, 3000L)
                }
            }
            if (pageChanged) {
                view.bottomNavPanel?.toggle()
                view.updateToolbarButtons()
                val item = view.issueItem
                view.bookmarkService.trackPageChanged(item)
                val handler = view.uiHandler
                handler.removeCallbacksAndMessages(null)
                handler.postDelayed(DelayedPageTask(1, this), view.appConfig!!.reader.pageTrackingDelay.toLong())
            }
            view.inputMethodManager!!.hideSoftInputFromWindow(view.contentContainer!!.windowToken, 0)
        }
    }

    /** The page slider's choice: the reader turns to that page (a spread's first page in double-page mode). */
    class PageSliderListener(private val view: NewspaperView) : PageSliderView.Listener {
        /**
         * Example in double-page mode: selecting 7 shows the spread starting at 6; selecting the
         * page already shown does nothing.
         */
        override fun onPageSelected(pageNumber: Int) {
            val item = view.issueItem ?: return
            var page = pageNumber
            if (page > 1 && !view.isSinglePageRender()) {
                page -= page % 2
            }
            if (page != view.currentPage) {
                view.currentPage = page
                item.setCurrentPage(page, true)
                view.renderView?.setCurrentPage(view.getCurrentArticlePage())
            }
        }
    }

    /**
     * Any drawer state change re-applies the title and rebuilds the toolbar state.
     */
    open inner class DrawerCallback : DrawerStateCallback() {
        override fun onStateChanged() {
            setTitle(titleText)
            updateToolbarState()
        }
    }

    companion object {
        /**
         * Static so it survives the recreate() that onActivityResult starts after a night-mode
         * change.
         */
        @JvmField
        var pendingArticleId: String? = null

        @JvmStatic
        fun refreshLayoutAfterResume(view: NewspaperView) {
            val popup = view.settingsPopup
            if (popup != null && popup.popupWindow.isShowing) {
                view.settingsPopup!!.dismiss()
                view.settingsPopup = null
                MainHandler.ensureInitialized()
                MainHandler.handler.postDelayed(PopupDismissedTask(view), 250L)
            }
            view.isRestoring = true
            view.updateLayoutForOrientation()
            view.isRestoring = false
            view.tooltipHelper?.hideAfter(1000L)
            if (view.drawerLayout!!.isShown) {
                MainHandler.ensureInitialized()
                MainHandler.handler.postDelayed(Runnable { view.updateDrawerLock() }, 250L)
            }
            view.updateNavigationPanel()
        }

        @JvmStatic
        fun getNavigationPanelWidth(): Int {
            // Zero when the navigation panel is disabled in configuration, so the stub takes no
            // width.
            return if (ServiceLocator.get().configuration().reader.navigationPanelEnabled) {
                ServiceLocator.get().appContext.resources.getDimensionPixelOffset(R.dimen.newspaper_view_navigation_panel_width)
            } else 0
        }
    }
}
