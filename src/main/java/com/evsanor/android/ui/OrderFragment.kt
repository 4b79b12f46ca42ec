/*
 * Runs the order screen for one publication: a toolbar title, a calendar of issue dates, subscribe
 * and supplements switches, an open button and a download progress view. When the view is bound,
 * it copies its arguments into the view model's order state. While the view is STARTED it collects
 * the view model's uiState and events, and it listens on the event bus for catalog, order,
 * subscription and account changes. Ordering goes through a helper kept in listenerHolder, which
 * is set in onResume and released in onPause. openIssue reads an issue from My Library when a
 * readable local copy exists, and otherwise configures an issue opener to download and open it.
 */
package com.evsanor.android.ui

import app.issue.IdleAwareActivity
import android.Manifest
import android.app.ProgressDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewModelScope
import app.web.ViewBindingFragment
import bus.EventBus
import buttons.ButtonClickListener2
import catalogcache.CatalogCache
import clicks.DownloadClickListener
import clicks.SubmitClickListener
import com.google.android.material.button.MaterialButton
import com.nacion2.xalokpaper2.R
import com.evsanor.android.core.Service
import com.evsanor.android.core.catalog.IssueDateInfo
import com.evsanor.android.core.catalog.NewspaperFilter
import com.evsanor.android.core.catalog.Publication
import com.evsanor.android.mylibrary.NewspaperInfo
import com.evsanor.android.publications.databinding.OrderBinding
import com.evsanor.android.thumbnail.NewspaperDownloadProgress
import com.evsanor.android.view.CalendarView
import app.providers.AppConfiguration
import device.DeviceInfo
import app.subscriptions.PublicationsComponent
import app.analytics3.CompositeAnalyticsTracker
import app.di.ServiceLocator
import app.events.AccountChangedEvent
import app.catalogevents.CatalogLoadedEvent as CatalogChangedEvent
import app.events.SubscriptionChangedEvent
import app.flow.MultiClickListener
import helpers.ListenerHolder
import helpers.ScreenSize
import app.mirovik.MirovikController
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import app.mylibrary.ItemSnapshot as MyLibraryGroupItem
import app.mylibrary.MyLibraryController as OrderHelper
import app.mylibrary.ReadOrderCallback
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import listen.ListenClickListener
import listeners.OrderListenerSink
import app.storage.LocalStoreContract
import order.FollowClickListener
import order.OffsetListener
import order.OrderClickListener
import order.OrderTooltip
import order.SubscribeCheckedListener
import order.SupplementsCheckedListener
import order.ThumbnailListener
import orderstate.OrderViewState
import payments.PaymentOptionsClickListener
import order.ProgressOwner as DialogHost
import rx.RxDisposables
import services.OrderManager
import app.ui2.DialogFactory as SharedPreferencesHolder
import app.providers.UserSettings
import strings.TextUtil
import app.threading.MainThread
import thumbnails.OrderImageListener
import app.collections2.MenuClickHandler
import views.ViewUtils
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.EnumMap
import java.util.Locale

/**
 * Fragment whose view model outlives its views, so state built once (recent newspapers, the
 * catalog) is kept when the view is recreated.
 */
class OrderFragment : ViewBindingFragment<OrderBinding>() {

    /**
     * Lazy because requireContext() only works once the fragment is attached; onViewBound fills it
     * with the usable screen size before resizeMasthead reads its width.
     */
    private val screenSizeProvider by lazy { ScreenSize(requireContext(), false) }

    private var shouldAnimate = true

    /**
     * Holds the OrderSignInListener from onResume until onPause; submitOrderIfReady and placeOrder
     * return early while it is empty.
     */
    private val listenerHolder = ListenerHolder()

    /**
     * Holds only the event bus subscriptions made for the current view; clear() in onDestroyView
     * empties it but keeps it usable, so the next view can add to it again.
     */
    private val viewDisposables = CompositeDisposable()

    private val orderStatusMap =
        EnumMap<OrderViewState.Payment.Type, String?>(OrderViewState.Payment.Type::class.java)

    private val sourceStatusMap =
        EnumMap<OrderViewState.Payment.Type, String?>(OrderViewState.Payment.Type::class.java)
    private var progressDialog: ProgressDialog? = null
    private var orderTooltip: OrderTooltip? = null
    private var calendarView: CalendarView? = null
    private var subscribeSwitch: SwitchCompat? = null
    private var supplementsSwitch: SwitchCompat? = null
    private var okButton: MaterialButton? = null
    private var paymentOptionsLoader: ProgressBar? = null
    private var seeAllPaymentOptions: TextView? = null
    private var downloadProgress: NewspaperDownloadProgress? = null
    private var subscribeSplitter: View? = null
    private var serviceSpinner: Spinner? = null
    private var serviceSpinnerSplitter: View? = null
    /**
     * Set by bindViews from the root view's tag; onViewBound reads it only after bindViews has
     * run.
     */
    private var isTablet: Boolean = false
    private var requestCounter = 0
    /**
     * Set by placeOrder once an order has been handed to the helper; closeOrder then reports
     * "order_placed" as true even when its caller passes ordered = false.
     */
    private var orderPlaced = false

    private var isCatalogLoaded = false

    /**
     * This and the other injected fields are filled by inject() in onCreate, before onViewBound or
     * any listener uses them.
     */
    @Inject
    lateinit var viewModelProvider: ViewModelProvider.Factory

    @Inject
    lateinit var settings: SharedPreferencesHolder

    @Inject
    lateinit var mirovikController: MirovikController

    @Inject
    lateinit var locationService: UserSettings

    @Inject
    lateinit var appConfiguration: AppConfiguration

    /**
     * Owned by the fragment itself, not by its view, and built by the injected factory, so the
     * same instance serves every view the fragment creates.
     */
    private val viewModel: IssuePresenter by viewModels(
        ownerProducer = { this },
        factoryProducer = { viewModelProvider }
    )

    /**
     * Dialog host used when the progress ends: refresh hides the progress through the view model
     * and redraws the download progress, and the group item is read from that progress view, so
     * both give nothing once it is null.
     */
    private val disposeCallback = object : DialogHost {
        override fun refresh() {
            dispatchAction(IssuePresenter.Action.ShowProgress(false))
            downloadProgress?.refresh()
        }

        override fun getMyLibraryGroupItem(): MyLibraryGroupItem? {
            return downloadProgress?.myLibraryGroupItem
        }
    }

    override val bindingInflater: (LayoutInflater, ViewGroup, Boolean) -> OrderBinding
        get() = OrderBinding::inflate

    /**
     * Runs on each new view in this order: tooltip, state and event collectors, arguments, catalog
     * and payment loading, bus subscriptions, screen size, then view wiring and the non-tablet
     * listeners.
     */
    override fun OrderBinding.onViewBound() {
        val hostActivity = activity
        val tooltipView = LayoutInflater.from(hostActivity).inflate(R.layout.tooltip_order, null)
        // The tooltip layout is inflated without a parent and handed to OrderTooltip, which
        // onResume shows and onDestroy dismisses.
        orderTooltip = OrderTooltip(hostActivity, this@OrderFragment, tooltipView)

        val presenter = viewModel
        val uiState = presenter.uiState
        val stateOwner = viewLifecycleOwner
        // Two separate collectors read the same uiState: one drives the open button, the other the
        // title, calendar and follow controls. repeatOnLifecycle stops both below STARTED and
        // restarts them on the next start.
        stateOwner.lifecycleScope.launch {
            stateOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                uiState.collect { state -> setButtonText(state.buttonText, state.buttonTag) }
            }
        }
        stateOwner.lifecycleScope.launch {
            stateOwner.repeatOnLifecycle(Lifecycle.State.STARTED) { uiState.collect { showIssues(it) } }
        }
        val eventsOwner = viewLifecycleOwner
        val events = presenter.events
        eventsOwner.lifecycleScope.launch {
            eventsOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // An error is shown; every other event tries to submit, and submitOrderIfReady
                // returns early unless date, newspaper, cid and helper are all present.
                events.collect { event ->
                    if (event is IssueEvent.ShowError) {
                        settings.createErrorDialog(requireContext(), getString(R.string.error_dialog_title), event.message).show()
                    } else {
                        submitOrderIfReady()
                    }
                }
            }
        }

        // The sink added here stays until onDestroyView or onDestroy clears the registry.
        val registry = viewModel.listenerRegistry
        registry.listeners.add(OrderListenerSink(registry))

        // Arguments from the opener: a missing "service_name" becomes an empty name, and a missing
        // boolean becomes false.
        val reloadCatalog = args.getBoolean("reloadCatalog", false)
        val deepLinkCid = args.getString("new_order_cid")
        args.getString("title")
        val favorites = args.getBoolean("favorites", false)
        val newOrderDate = args.getString("new_order_date")
        val forceDownload = args.getBoolean("forceDownload", false)
        val deepLinkServiceName = args.getString("service_name", "")

        val serviceList = viewModel.serviceListProvider
        // Drops each service's cached catalog so the catalog load that follows fetches fresh data.
        if (reloadCatalog) {
            for (service in serviceList.getServices(false) as ArrayList<Service>) {
                CatalogCache.invalidate(service, true)
            }
        }
        val serviceManager = viewModel.serviceManager
        val orderState = viewModel.orderState
        // The deep link's service is only a default; an active primary service replaces it.
        orderState.service = serviceManager.getServiceByName(deepLinkServiceName)
        val activeService = serviceManager.getActiveService()
        if (activeService != null && activeService.isPrimary) {
            orderState.service = activeService
        }
        val orderInfo = orderState.orderInfo
        orderInfo.cid = deepLinkCid
        orderState.showFavorites = favorites
        // A date that fails to parse is logged and stored as null, so submitOrderIfReady and
        // placeOrder will return early until a date is chosen.
        if (TextUtil.isNotEmpty(newOrderDate)) {
            // Dates arrive as yyyy/MM/dd or yyyy-MM-dd
            val digits = newOrderDate?.replace("/", "")?.replace("-", "") ?: ""
            val format: DateFormat = SimpleDateFormat("yyyyMMdd", Locale.US)
            val date: Date? = try {
                format.parse(digits)
            } catch (e: ParseException) {
                timber.log.Timber.e(e)
                null
            }
            orderInfo.dateInfo = IssueDateInfo(date)
        }
        orderState.autoDownload = forceDownload
        orderState.services = serviceList.getServices(false)
        // State is recomputed before payment options start loading on the IO dispatcher, so the
        // screen reflects the arguments right away.
        viewModel.updateState()
        viewModel.viewModelScope.launch(Dispatchers.IO) { viewModel.loadPaymentOptions() }

        val bus = EventBus.instance
        // Bus subscriptions follow the view's lifetime and are disposed in onDestroyView; the query
        // subscription goes into the view model's disposables. Errors are only logged.
        val disposables = viewModel.disposables
        // A catalog change reloads the whole catalog; the order, subscription and account events
        // below only recompute state.
        val catalogSubscription = bus.listen(CatalogChangedEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ viewModel.loadCatalog() }, { timber.log.Timber.e(it) })
        viewDisposables.add(catalogSubscription)
        val orderSubscription = bus.listen(OrderManager.OrderChanged::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ viewModel.updateState() }, { timber.log.Timber.e(it) })
        viewDisposables.add(orderSubscription)
        val subscriptionSubscription = bus.listen(SubscriptionChangedEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ viewModel.updateState() }, { timber.log.Timber.e(it) })
        viewDisposables.add(subscriptionSubscription)
        val accountSubscription = bus.listen(AccountChangedEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ viewModel.updateState() }, { timber.log.Timber.e(it) })
        viewDisposables.add(accountSubscription)
        viewModel.observeServices()
        // Null only on the first view of this view model; later views reuse the newspapers, the
        // catalog and the recent issues loaded here. The Loading result is reduced before the
        // catalog load starts.
        if (viewModel.recentNewspapers == null) {
            val filter = NewspaperFilter(NewspaperFilter.Mode.Recently)
            filter.setColumns(LocalStoreContract.LOCALSTORE_COLUMNS)
            val recentSubscription = viewModel.localStore.query(filter)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { newspapers -> viewModel.recentNewspapers = newspapers }
            RxDisposables.add(disposables, recentSubscription)
            viewModel.reduce(IssuePresenter.Result.Loading)
            viewModel.loadCatalog()
            viewModel.viewModelScope.launch(Dispatchers.IO) { viewModel.loadRecentIssues() }
        }

        // Usable height is the display height minus the status bar and the action bar size. For
        // example, 2400 px minus a 63 px status bar and a 147 px action bar leaves 2190 px for the
        // screen size.
        val point = DeviceInfo.getDisplaySize(context)
        val width = point.x
        val height = point.y - DeviceInfo.getStatusBarHeight(context)

        val typedValue = TypedValue()
        context?.theme?.resolveAttribute(androidx.appcompat.R.attr.actionBarSize, typedValue, true)
        screenSizeProvider.update(
            width,
            height - TypedValue.complexToDimensionPixelSize(
                typedValue.data,
                requireContext().resources.displayMetrics
            ),
            1
        )

        // Named with its receiver: inside this OrderBinding extension a bare call is the binding hook.
        this@OrderFragment.bindViews()
        // Phone layouts only: the thumbnail gets an image listener, and the app bar reports scroll
        // offsets together with the masthead toolbar offset.
        if (!isTablet) {
            val orderBinding = binding
            val imageListener = OrderImageListener()
            orderBinding.orderThumbnail.setListener(imageListener)

            val marginOffset =
                resources.getDimension(R.dimen.publication_details_masthead_toolbar_offset)
            orderBinding.orderAppbar?.addOnOffsetChangedListener(OffsetListener(orderBinding, marginOffset))
        }
    }

    /**
     * isTablet is decided first because the tap handling, the margins and the calendar header
     * below depend on it.
     */
    private fun bindViews() {
        isTablet = binding.orderscreenRoot.tag.equals("tablet")
        if (isTablet) {
            binding.orderscreenRoot.setOnClickListener(OrderClickListener())
        }

        setupToolbar()

        val binding = binding
        val imageView = binding.orderThumbnail
        val titleLayout = binding.thumbnailTitleLayout
        // The thumbnail keeps references to the title layout and the logo; both start INVISIBLE
        // and stay laid out, so their space is kept.
        imageView.mFourPaneMastheadTextView = titleLayout
        titleLayout?.visibility = View.INVISIBLE
        val miroVikLogo = binding.orderMiroVikLogo
        imageView.mTitleTextView = miroVikLogo
        miroVikLogo?.visibility = View.INVISIBLE

        imageView.setListener(ThumbnailListener(this, binding))

        if (DeviceInfo.isPhone()) {
            imageView.setOnClickListener(
                MultiClickListener(
                    3,
                    this
                )
            )
        }

        binding.orderGestureOverlayView?.setOnTouchListener(GestureListener(this))

        // Runs after the tablet check and the thumbnail setup, and changes something only when the
        // large landscape side view exists.
        resizeMasthead()

        val rootBinding = this.binding
        val buttonsLayout =
            rootBinding.rootView.findViewById<ViewGroup>(R.id.order_checkboxes_buttons_layout)
        // Only phone layouts that are not tablets move the checkboxes and buttons row 16 dp from
        // the left.
        if (!isTablet && DeviceInfo.isPhone()) {
            (buttonsLayout.layoutParams as ViewGroup.MarginLayoutParams).leftMargin =
                DeviceInfo.dpToPx(16)
        }
        calendarView = rootBinding.rootView.findViewById(R.id.calendarView)
        val calendar = calendarView
        // Tablet layouts hide the calendar's own header.
        if (isTablet && calendar != null) {
            calendar.headerView?.visibility = View.GONE
        }
        calendarView?.setListener(CalendarListener(this))

        subscribeSwitch = rootBinding.rootView.findViewById(R.id.order_cb_subscribe)
        supplementsSwitch = rootBinding.rootView.findViewById(R.id.order_cb_include_supplements)
        subscribeSplitter = rootBinding.rootView.findViewById(R.id.order_cb_subscribe_splitter)
        serviceSpinner = rootBinding.rootView.findViewById(R.id.service_spinner)
        serviceSpinnerSplitter = rootBinding.rootView.findViewById(R.id.service_spinner_splitter)
    }

    /**
     * Caps the thumbnail width at 470 dp or at the space left beside the side view after an 80 dp
     * allowance, whichever is smaller. At density 2 with a 2560 px screen and a 1200 px side view,
     * the space left is 1200 px and the width is 940 px. With a 1600 px screen the space left is
     * 240 px, and that becomes the width.
     */
    fun resizeMasthead() {
        val binding = binding
        val sideView = binding.orderRootScrollViewLargeLand ?: return

        val deviceOrientationWidth = screenSizeProvider.width
        val leftPadding =
            deviceOrientationWidth - sideView.layoutParams.width - 80 * DeviceInfo.density

        val thumbnail = binding.orderThumbnail
        thumbnail.layoutParams.width =
            (470 * DeviceInfo.density).coerceAtMost(leftPadding).toInt()
        thumbnail.requestLayout()
    }

    /**
     * Needs a parsed date, a selected newspaper, a non-empty cid and a helper in listenerHolder;
     * if any is missing it returns without changing anything. Only then does it set the status and
     * open the issue.
     */
    fun submitOrderIfReady() {
        val viewState = viewModel.orderState
        val orderInfo = viewState.orderInfo
        if (orderInfo.dateInfo?.date == null || viewState.mSelectedNewspaper == null || orderInfo.cid.isEmpty()) {
            return
        }
        if (listenerHolder.listener == null) {
            return
        }

        viewState.status = 3
        val selectedInfo = viewState.orderInfo
        openIssue(viewState.mSelectedNewspaper, selectedInfo.dateInfo.date, selectedInfo.service)
    }

    /**
     * The publication's title in the toolbar, its issue days and the chosen one in the calendar,
     * and whether it is subscribed for auto download (the switch, and Follow selected).
     */
    private fun showIssues(state: IssuePresenter.IssueViewState) {
        // Falls back to the "title" argument until the state carries a title.
        binding.toolbar.title = state.title ?: args.getString("title")
        // The selected date and the issue dates go to the calendar, with the last argument true
        // only when there is at least one issue date.
        calendarView?.setData(state.selectedDate?.date, state.issueDates, "", state.issueDates.isNotEmpty())
        calendarView?.refresh()
        subscribeSwitch?.isChecked = state.isAutodownloadChecked
        binding.orderscreenFollowButton.isSelected = state.isAutodownloadEnabled
    }

    /**
     * A null status leaves the button's earlier tag in place; only the text is always replaced,
     * even with null.
     */
    fun setButtonText(
        buttonText: String?,
        status: String?
    ) {
        okButton?.text = buttonText
        status?.let {
            okButton?.tag = it
        }
    }

    /**
     * Besides the toolbar, this finds the open button, the download progress and the switches and
     * sets their click and check listeners, so it must run before anything reads those fields.
     */
    private fun setupToolbar() {
        //custom toolbar styling
        val binding = binding
        binding.toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
        binding.toolbar.setNavigationOnClickListener(MenuClickHandler(1, this))
        binding.toolbarListen?.setOnClickListener(ButtonClickListener2(1, this))
        binding.rootView.findViewById<ImageButton>(R.id.checkboxes_listen)
            ?.setOnClickListener(ListenClickListener(1, this))
        binding.orderscreenFollowButton.setOnClickListener(FollowClickListener(2, this))

        okButton = binding.rootView.findViewById(R.id.order_btn_ok)
        downloadProgress = binding.rootView.findViewById(R.id.order_download_progress)
        okButton?.contentDescription = getString(R.string.order_open_desc)

        seeAllPaymentOptions = binding.rootView.findViewById(R.id.see_all_payment_options)
        paymentOptionsLoader = binding.rootView.findViewById(R.id.payment_options_loader)
        okButton?.setOnClickListener(SubmitClickListener(1, this))
        seeAllPaymentOptions?.setOnClickListener(PaymentOptionsClickListener(this, 1))
        downloadProgress?.setOnClickListener(DownloadClickListener(2, this))
        subscribeSwitch = binding.rootView.findViewById(R.id.order_cb_subscribe)
        subscribeSwitch?.setOnCheckedChangeListener(
            SubscribeCheckedListener(
                this
            )
        )
        supplementsSwitch = binding.rootView.findViewById(R.id.order_cb_include_supplements)
        supplementsSwitch?.setOnCheckedChangeListener(
            SupplementsCheckedListener(
                this
            )
        )
    }

    /** The app's analytics, which the order screen's buttons report to. */
    val analyticsService: CompositeAnalyticsTracker
        get() = ServiceLocator.getInstance().analyticsTracker

    /**
     * Leaves the order screen with [resultCode] for the screen that opened it. The result tells
     * that screen whether an issue was ordered ([ordered], or an order placed on this screen:
     * "order_placed") and whether its catalog is to be loaded again ("reloadCatalog").
     */
    fun closeOrder(resultCode: Int, ordered: Boolean, reloadCatalog: Boolean) {
        val data = Intent()
            .putExtra("order_placed", ordered || orderPlaced)
            .putExtra("reloadCatalog", reloadCatalog)
        // The data always carries both extras, so the opener can read them without checking
        // whether they are there.
        finishWithResult(resultCode, data)
    }

    /**
     * Dispatch an arbitrary [IssuePresenter.Action] into the view model.
     */
    fun dispatchAction(action: IssuePresenter.Action) {
        viewModel.dispatch(action)
    }

    /**
     * Checks the selected newspaper, the cid, the date and the helper in that order, and returns
     * silently at the first one missing. After handing the order to the helper, it refreshes the
     * download progress, hides the progress, records orderPlaced and highlights the balance.
     */
    fun placeOrder(
        context: Int,
        showRewardAnimation: Boolean = true,
        autodownload: Boolean = false
    ) {
        val viewState: OrderViewState = viewModel.orderState
        val selectedNewspaper = viewState.mSelectedNewspaper ?: return

        val viewOrderInfo = viewState.orderInfo
        if (viewOrderInfo.cid.isEmpty()) {
            return
        }

        val date = viewOrderInfo.dateInfo?.date ?: return

        val orderHelper = listenerHolder.listener ?: return

        orderHelper.openNewspaper(
            selectedNewspaper, date,
            viewOrderInfo.service, context, showRewardAnimation,
            viewOrderInfo.orderOptions, autodownload
        )
        downloadProgress?.refresh()

        dispatchAction(IssuePresenter.Action.ShowProgress(false))
        orderPlaced = true
        ViewUtils.highlight(binding.tvBalance)
    }

    /** The thumbnail's tap: orders (or opens) the chosen issue as the open button does. */
    fun loadIssue(source: Int) = placeOrder(source)

    /**
     * Reads the issue from My Library when it is available there, otherwise opens it through the issue opener.
     */
    fun openIssue(
        publication: Publication,
        date: Date?,
        service: Service?
    ) {
        // Requires a helper to be set; submitOrderIfReady checks this before calling, so other
        // callers must do the same.
        val orderHelper = listenerHolder.listener!!
        // With no date there is no My Library lookup, and the issue always goes through the
        // opener.
        val myLibraryItem =
            if (date == null) null else ServiceLocator.getInstance().getMyLibraryCatalog().findItem(publication.cid, date)
        // A local copy is read only if it has a non-zero local id, is not removed, is not a sample
        // and reports itself readable.
        if (myLibraryItem != null && myLibraryItem.localId != 0L && !myLibraryItem.isRemoved && !myLibraryItem.isSample && myLibraryItem.isReadable()) {
            orderHelper.openArticle(
                myLibraryItem.title,
                myLibraryItem.cid,
                myLibraryItem.issueDate,
                service
            )
        } else {
            val info = NewspaperInfo()
            info.cid = publication.cid
            info.date = date
            info.serviceName = if (service == null) null else service.name
            info.schedule = Publication.parseSchedule(publication.schedule)

            // The opener downloads the full issue and opens it when the download finishes;
            // openWhenDownloaded is set twice and ends as true. Its service is looked up again by
            // the name stored in info.
            val configure = ServiceLocator.getInstance().createIssueOpener(orderHelper.activity)
            configure.cid = publication.cid
            configure.newspaperInfo = info
            configure.isFromFeed = false
            configure.isFromSearch = false
            configure.isPreview = false
            configure.isSilent = false
            configure.openWhenDownloaded = false
            configure.downloadFullIssue = true
            configure.isRestore = false
            configure.isUpdate = false
            configure.issueDate = info.date
            configure.service =
                ServiceLocator.getInstance().getServiceManager().getServiceByName(info.serviceName)
            configure.openWhenDownloaded = true
            // ReadOrderCallback gets the same helper, publication, date and service.
            configure.secondCallback = ReadOrderCallback(
                orderHelper,
                publication,
                date,
                service
            )
            configure.open()
        }
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result code 1024 dispatches ResultReceived; every other result passes through to
        // super alone.
        if (resultCode == 1024) {
            dispatchAction(IssuePresenter.Action.ResultReceived)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection happens here, after super.onCreate, so the injected fields are ready before
        // any view is bound.
        PublicationsComponent.component.inject(this)
    }

    override fun onDestroy() {
        super.onDestroy()

        // The tooltip's dismiss listener is removed before it is dismissed, so closing it here
        // does not run that listener.
        viewModel.listenerRegistry.clear()

        orderTooltip?.let { tooltip ->
            tooltip.dialog.setOnDismissListener(null)
            tooltip.dialog.dismiss()
        }
        orderTooltip = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Bus subscriptions end with the view; a pending tooltip show is removed from the main
        // thread handler, which MainThread.init() sets up before it is used.
        viewDisposables.clear()
        orderTooltip?.let { tooltip ->
            MainThread.init()
            MainThread.handler.removeCallbacks(tooltip.showRunnable)
        }

        viewModel.listenerRegistry.clear()
    }

    override fun onPause() {
        super.onPause()
        // The helper from onResume is released and dropped, so ordering is off until the next
        // resume.
        listenerHolder.listener.release()
        listenerHolder.setListener(null)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Acts only if fine location was among the requested permissions. It checks the current
        // grant with ContextCompat instead of reading grantResults, and if granted, asks for a
        // location with request code 22001.
        if (permissions.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
            val permission = ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.ACCESS_FINE_LOCATION
            )
            if (permission == PackageManager.PERMISSION_GRANTED) {
                mirovikController.requestLocation(activity, 22001, null)
            }
        }
    }

    override fun onResume() {
        super.onResume()

        val activity = requireActivity()
        // Each resume makes a new helper for the host activity, which placeOrder and openIssue
        // then use.
        listenerHolder.setListener(
            OrderSignInListener(
                activity
            )
        )
        downloadProgress?.refresh()
        // Any tooltip still showing is dismissed without running its listener, then it is
        // scheduled to show again after 1000 ms.
        orderTooltip?.let { orderTooltip ->
            orderTooltip.dialog.setOnDismissListener(null)
            orderTooltip.dialog.dismiss()
        }
        orderTooltip?.show(1000L)
    }

    /**
     * Ordering helper for this screen; the host activity must be an IdleAwareActivity or the cast
     * throws. When the helper pauses, it dispatches OrderUpdated so the view model can refresh the
     * order state.
     */
    private inner class OrderSignInListener(
        activity: FragmentActivity
    ) :
        OrderHelper(activity as IdleAwareActivity) {
        override fun onPause() {
            dispatchAction(IssuePresenter.Action.OrderUpdated)
        }
    }
}
