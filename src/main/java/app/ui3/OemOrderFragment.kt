/*
 * Shows the order screen for a single issue, identified by a cid and a yyyyMMdd date taken from
 * the fragment arguments or, after recreation, from the saved-instance bundle. onCreateView
 * creates an IssueViewModel, fills its order state from newspaper, service and subscription
 * lookups, and seeds its subjects. It then binds each subject, observed on the main thread, to one
 * view through a subscription from getSubscription(). Later emissions drive the listen button,
 * subscribe switch, calendar, OK button, download progress, error dialog and date label. onAttach
 * and onResume attach a download listener and republish state, while onPause and onDestroy detach
 * it.
 */
package app.ui3

import android.content.Context
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import app.analytics.CallbackConsumer
import app.analytics.ForwardingConsumer
import app.analytics.FunctionConsumer
import app.catalog.CatalogApi
import app.catalog.ConfigKeys
import app.di.ServiceLocator
import app.di4.AppInitializer
import app.issues.DradaVoListener
import app.issues.IssueViewModel
import app.issues.SetBaseUrlLambda
import app.issues.WrappedFunctionConsumer
import app.reader.UpdateConsumer
import app.catalog5.DispatchingConsumer
import app.rx.MessageConsumer
import app.rx.StateConsumer
import services.DefaultServices
import app.signin.ActionDispatch
import app.subscriptions.SubscriptionManager
import app.ui2.OrderHelper
import app.ui2.ResultConsumer
import device.DeviceInfo
import app.web.BaseFragment
import com.google.android.material.button.MaterialButton
import com.evsanor.android.core.catalog.IssueDateInfo
import com.evsanor.android.oem.publications.thumbnail.view.OrderThumbnailView
import com.evsanor.android.thumbnail.NewspaperDownloadProgress
import com.evsanor.android.view.CalendarView
import com.nacion2.xalokpaper2.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class OemOrderFragment : BaseFragment() {
    /**
     * DEFAULT_INT is passed as the int argument of ListenClickListener.
     */
    companion object {
        const val DEFAULT_INT = 0
    }

    /**
     * Created in onCreateView, which runs after the first onAttach; onAttach therefore checks
     * isInitialized, while the other members read it directly.
     */
    lateinit var viewModel: IssueViewModel
    var initialized = false
    /**
     * Bundle keys written by onSaveInstanceState and read back in onCreateView.
     */
    val cidKey = "StateCidKey"
    val issueDateKey = "StateIssueDateKey"
    /**
     * Set from the arguments in init and replaced by the saved value when the view is recreated
     * from state.
     */
    var cid: String
    /**
     * Parsed in init; onCreateView may replace it with the saved epoch milliseconds.
     */
    lateinit var issueDate: Date

    init {
        // init reads args during construction, so the order values must already be in the
        // arguments when the fragment is created.
        cid = args.getString("new_order_cid", null)
        val dateStr = args.getString("new_order_date", null)
        try {
            // Locale.US keeps parsing of the yyyyMMdd digits independent of the device locale. If
            // the date is missing or does not parse, the exception is logged and today is used.
            val fmt = SimpleDateFormat("yyyyMMdd", Locale.US)
            issueDate = fmt.parse(dateStr) as Date
        } catch (ex: Exception) {
            // Timber's tag applies only to the next log call, so it is set right before logging
            // the exception.
            val logger = timber.log.Timber.Forest
            logger.tag("OemOrderFragment")
            logger.e(ex)
            issueDate = Date()
        }
    }

    /**
     * On the first attach the view model does not exist yet, so the block is skipped and onResume
     * performs the same setup later; on a later attach with an existing model it is hooked up at
     * once.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        val activity = getActivityAsBase()
        if (activity != null && ::viewModel.isInitialized) {
            val downloadListener = DradaVoListener(activity, viewModel)
            viewModel.downloadTracker.setListener(downloadListener)
            viewModel.updateDownloadState()
            viewModel.isCompletedSubject.onNext(true)
            viewModel.publishIssue()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // When the app component is not available, no new view model is assigned here.
        val localScope = AppInitializer.instance?.appComponent
        if (localScope != null) {
            val paper = localScope.appComponent.orderService()
            // Throws NullPointerException if the order service is null, before a view model is
            // built around it.
            dagger.internal.Preconditions.checkNotNull(paper)
            viewModel = IssueViewModel(paper)
        }
        // Saved values override the arguments: a missing cid becomes an empty string, and a
        // missing date key reads as 0, giving Date(0).
        if (savedInstanceState != null) {
            cid = savedInstanceState.getString(cidKey, "")
            val dateInt = savedInstanceState.getLong(issueDateKey)
            issueDate = Date(dateInt)
        }
        val dialogView = inflater.inflate(R.layout.oem_order_view, container, false)
        dialogView.setOnClickListener(com.braze.ui.inappmessage.h_2(1))

        val toolbar = dialogView.findViewById<Toolbar>(R.id.toolbar)
        // The back arrow is tinted with the theme's colorTintPrimary; resolveAttribute with
        // resolveRefs true leaves the final color value in data.
        val backPressed = androidx.core.content.ContextCompat.getDrawable(toolbar.context, R.drawable.ic_arrow_back_black_24dp)
        val purple = TypedValue()
        toolbar.context.theme.resolveAttribute(R.attr.colorTintPrimary, purple, true)
        // BlendModeColorFilter exists only from API 29, so older releases use the PorterDuff
        // overload with the same SRC_ATOP mode.
        if (Build.VERSION.SDK_INT >= 29) {
            backPressed?.colorFilter = BlendModeColorFilter(purple.data, BlendMode.SRC_ATOP)
        }
        else {
            backPressed?.setColorFilter(purple.data, PorterDuff.Mode.SRC_ATOP)
        }

        toolbar.navigationIcon = backPressed
        toolbar.setNavigationOnClickListener(BackClickListener(this))

        // Screen size in pixels; the width and height bounds derived from it feed the zoom below.
        val screenSize = DeviceInfo.getScreenSize(dialogView.context)
        val subscription = getSubscription()
        val cid = cid
        val issueDate = issueDate
        // Example: a 1080x1920 screen where 200dp is 400px gives pageWidth 540 and pageHeight
        // 1520.
        val pageWidth = screenSize.x / 2
        val pageHeight = screenSize.y - DeviceInfo.dpToPx(200)
        // The checked state is true while the setup runs and is set back to false once the
        // subjects have been seeded.
        viewModel.setCheckedState(true)
        // The newspaper is looked up by cid alone, and its issue date is then overwritten with the
        // fragment's date.
        val currentPublication = ServiceLocator.getInstance().tService.getNewspaper(null, cid)
        viewModel.newspaper = currentPublication
        viewModel.newspaper.issueDate = issueDate
        // A new OrderState is created on every view creation, so earlier order state is dropped.
        viewModel.result = OrderHelper.OrderState()
        viewModel.result.issueCode = cid
        viewModel.result.issueDate = IssueDateInfo(viewModel.newspaper)
        viewModel.result.service = DefaultServices.current()

        // Service info comes from the current service when it has one; otherwise it is fetched
        // through CatalogApi.
        if (viewModel.result.service.serviceInfo == null)
            viewModel.result.serviceInfo = CatalogApi.getServiceInfo(viewModel.result.service)
        else
            viewModel.result.serviceInfo = viewModel.result.service.serviceInfo

        val issueCode = viewModel.result.issueCode
        // isLimited is true exactly when a subscription exists for this service and issue code; it
        // is pushed to isEnabledSubject below.
        viewModel.result.isLimited = SubscriptionManager.findSubscription(this.viewModel.result.service, issueCode) != null

        val newspaper = viewModel.newspaper
        // Scaling by the larger ratio keeps pageStart within pageWidth and pageEnd within
        // pageHeight. Example: downloadProgress 3000 and pageCount 2000 against 1520 and 540 give
        // ratios 1.97 and 3.70, so zoom is 3.70, pageStart 540 and pageEnd 810. If both values are
        // 0, zoom is 0, the divisions give NaN and toInt() yields 0.
        val zoom = Math.max(
            newspaper.downloadProgress.toFloat() / pageHeight,
            newspaper.pageCount.toFloat() / pageWidth
        )
        viewModel.pageStart = (newspaper.pageCount / zoom).toInt()
        viewModel.pageEnd = (newspaper.downloadProgress / zoom).toInt()
        val radioSupported = viewModel.newspaper.isRadioSupported
        // Radio support feeds isLoadingSubject, which the listen-button binding below turns into
        // visibility.
        viewModel.isLoadingSubject.onNext(radioSupported)
        val redirect = viewModel.result.isLimited
        viewModel.isEnabledSubject.onNext(redirect)
        viewModel.setCheckedState(false)
        // isRefreshingSubject is true unless the calendarDisabled flag is set; it drives the
        // calendar binding.
        val listen = !ServiceLocator.getInstance().appConfig.featureFlags.calendarDisabled
        viewModel.isRefreshingSubject.onNext(listen)
        viewModel.publishIssue()
        viewModel.updateDownloadState()
        // Subscribed off the main thread, the result is handled on the main thread
        val servicesSource = ConfigKeys.asSingle(ServiceLocator.getInstance().serviceManager.fetchServices())
        // When the services fetch succeeds, SetBaseUrlLambda runs against the view model as a side
        // effect before completion.
        val baseUrlMapper = WrappedFunctionConsumer(0, SetBaseUrlLambda(viewModel))
        // Converting to a Completable discards the fetched value, leaving only completion or
        // error.
        val baseUrl = io.reactivex.internal.operators.completable.CompletableFromSingle(io.reactivex.internal.operators.single.SingleDoOnSuccess(servicesSource, baseUrlMapper))
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        // ArticleCardViewBase receives the completion signal on the main thread.
        val baseUrlObserver = io.reactivex.internal.observers.CallbackCompletableObserver(
            ArticleCardViewBase(dialogView, this, viewModel)
        )
        baseUrl.subscribe(baseUrlObserver)
        // The observer joins the subscription container alongside the view bindings so it can be
        // disposed with them.
        subscription.add(baseUrlObserver)
        val listeningAnimation = dialogView.findViewById<View>(R.id.toolbar_listen)
        val nameEditBase = getSubscription()
        // Each binding below has the same shape: a view-model subject observed on the main thread,
        // a wrapped lambda as onNext, Functions.ON_ERROR_MISSING so an error reaches RxJavaPlugins
        // as OnErrorNotImplementedException, a no-op completion and a no-op onSubscribe, all added
        // to getSubscription().
        val listeningEnabled = viewModel.isLoadingSubject.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        val isPlaying = ViewVisibilityBinder(listeningAnimation)
        nameEditBase.add(listeningEnabled.subscribe(
            ConsumerAdapter(0, isPlaying),
            io.reactivex.internal.functions.Functions.ON_ERROR_MISSING,
            io.reactivex.internal.functions.Functions.EMPTY_ACTION,
            io.reactivex.internal.functions.Functions.emptyConsumer()
        )
        )
        // Tapping the listen button goes to ListenClickListener with DEFAULT_INT.
        listeningAnimation.setOnClickListener(ListenClickListener(this, viewModel, DEFAULT_INT))
        val subscribeView = dialogView.findViewById<View>(R.id.order_cb_subscribe)
        // The casts assume the layout's view types and throw ClassCastException if they differ.
        val compat = subscribeView as SwitchCompat
        val changeNotifier = getSubscription()
        val subscribe = viewModel.isEnabledSubject.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        // isEnabledSubject sets the switch, and user changes go back through the
        // SwitchCheckedListener registered below.
        val confirmationButtons = SwitchCheckedLambda(this, compat)
        changeNotifier.add(subscribe.subscribe(
            FunctionConsumer(1, confirmationButtons),
            io.reactivex.internal.functions.Functions.ON_ERROR_MISSING,
            io.reactivex.internal.functions.Functions.EMPTY_ACTION,
            io.reactivex.internal.functions.Functions.emptyConsumer()
        )
        )
        compat.setOnCheckedChangeListener(SwitchCheckedListener(this, viewModel))
        val calendar = dialogView.findViewById<View>(R.id.calendar_view)
        val calendarView = calendar as CalendarView
        val calendarLog = getSubscription()
        val refresh = viewModel.isRefreshingSubject.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        // isRefreshingSubject drives the calendar through CalendarVisibilityLambda.
        val calendarVisibility = CalendarVisibilityLambda(viewModel, calendarView)
        calendarLog.add(refresh.subscribe(
            DispatchingConsumer(2, calendarVisibility),
            io.reactivex.internal.functions.Functions.ON_ERROR_MISSING,
            io.reactivex.internal.functions.Functions.EMPTY_ACTION,
            io.reactivex.internal.functions.Functions.emptyConsumer()
        )
        )
        // isCheckedSubject is handled by CheckedStateLambda on the fragment.
        val imageCard = CheckedStateLambda(this)
        getSubscription().add(viewModel.isCheckedSubject
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(ResultConsumer(3, imageCard), io.reactivex.internal.functions.Functions.ON_ERROR_MISSING, io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.emptyConsumer())
        )
        val okButton = dialogView.findViewById<View>(R.id.order_btn_ok)
        val btn = okButton as MaterialButton
        val buttonViewModelDelegate = getSubscription()
        // isDownloadingSubject drives the OK button through ButtonEnabledLambda.
        val viewTheirVisibilityModel = viewModel.isDownloadingSubject.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        val offline = ButtonEnabledLambda(btn)
        buttonViewModelDelegate.add(viewTheirVisibilityModel.subscribe(
            ActionDispatch(2, offline),
            io.reactivex.internal.functions.Functions.ON_ERROR_MISSING,
            io.reactivex.internal.functions.Functions.EMPTY_ACTION,
            io.reactivex.internal.functions.Functions.emptyConsumer()
        )
        )
        btn.setOnClickListener(com.braze.ui.inappmessage.factories.b_2(2, viewModel))
        // One progress view is fed by three subjects: groupItemSubject, isCompletedSubject and
        // downloadProgressSubject.
        val broadcastReceiverView = dialogView.findViewById<View>(R.id.order_download_progress)
        val orderDownloadProgress = broadcastReceiverView as NewspaperDownloadProgress
        val viewModelLog = getSubscription()
        val currentDownloadProgress = viewModel.groupItemSubject.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        val viewModelClickListener = MylibraryGroupLambda(orderDownloadProgress)
        viewModelLog.add(currentDownloadProgress.subscribe(
            CallbackConsumer(2, viewModelClickListener),
            io.reactivex.internal.functions.Functions.ON_ERROR_MISSING,
            io.reactivex.internal.functions.Functions.EMPTY_ACTION,
            io.reactivex.internal.functions.Functions.emptyConsumer()
        )
        )
        val downloadProgressLog = getSubscription()
        val downloadProgress = viewModel.isCompletedSubject.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        val completionHandler = DownloadProgressLambda(orderDownloadProgress)
        downloadProgressLog.add(downloadProgress.subscribe(
            ForwardingConsumer(2, completionHandler),
            io.reactivex.internal.functions.Functions.ON_ERROR_MISSING,
            io.reactivex.internal.functions.Functions.EMPTY_ACTION,
            io.reactivex.internal.functions.Functions.emptyConsumer()
        )
        )
        val dataClearLog = getSubscription()
        val downloadView = viewModel.downloadProgressSubject.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        val backGroundStateLambda = DownloadStateLambda(orderDownloadProgress)
        dataClearLog.add(downloadView.subscribe(
            StateConsumer(2, backGroundStateLambda),
            io.reactivex.internal.functions.Functions.ON_ERROR_MISSING,
            io.reactivex.internal.functions.Functions.EMPTY_ACTION,
            io.reactivex.internal.functions.Functions.emptyConsumer()
        )
        )
        val onClickListener = ViewModelClickListener(viewModel)
        val viewModelMessage = getSubscription()
        // Taps on the progress view go to ViewModelClickListener.
        orderDownloadProgress.setOnClickListener(onClickListener)
        val clickConsumer = viewModel.messageSubject.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        // messageSubject values are shown through ErrorDialogLambda.
        val errorDialogLambda = ErrorDialogLambda(this)
        viewModelMessage.add(clickConsumer.subscribe(
            MessageConsumer(3, errorDialogLambda),
            io.reactivex.internal.functions.Functions.ON_ERROR_MISSING,
            io.reactivex.internal.functions.Functions.EMPTY_ACTION,
            io.reactivex.internal.functions.Functions.emptyConsumer()
        )
        )
        val date = getSubscription()
        val issueDateSubject = viewModel.issueDateSubject.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        // Issue date changes refresh the calendar, thumbnail and date label through
        // IssueDateUpdater.
        val iloadHrefLambda = IssueDateUpdater(this, viewModel)
        date.add(issueDateSubject.subscribe(
            UpdateConsumer(2, iloadHrefLambda),
            io.reactivex.internal.functions.Functions.ON_ERROR_MISSING,
            io.reactivex.internal.functions.Functions.EMPTY_ACTION,
            io.reactivex.internal.functions.Functions.emptyConsumer()
        )
        )
        // Before any issue is bound, the thumbnail hides its control panel and shows the
        // placeholder background.
        val thumbnailView = dialogView.findViewById<OrderThumbnailView>(R.id.thumbnailView)
        val controlPanel = thumbnailView.findViewById<LinearLayout>(R.id.control_panel)
        controlPanel.visibility = View.GONE
        thumbnailView.findViewById<ImageView>(R.id.thumbnail)
            .setBackgroundResource(R.drawable.publications_placholder)
        return dialogView
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the listener on destroy as well, where no later onResume restores it.
        viewModel.downloadTracker.setListener(null)
    }

    override fun onPause() {
        super.onPause()
        // Paired with onResume, which attaches a new DradaVoListener, so tracker callbacks stop
        // reaching this screen while it is paused.
        viewModel.downloadTracker.setListener(null)
    }

    override fun onResume() {
        super.onResume()
        // Reattaches a new listener after each pause and republishes download and issue state, the
        // same steps onAttach performs for an existing model.
        val activity = getActivityAsBase()
        if (activity != null) {
            val downloadListener = DradaVoListener(activity, viewModel)
            viewModel.downloadTracker.setListener(downloadListener)
            viewModel.updateDownloadState()
            viewModel.isCompletedSubject.onNext(true)
            viewModel.publishIssue()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The date is stored as epoch milliseconds, matching the getLong read in onCreateView.
        outState.putString(cidKey, this.cid)
        val dateInt = issueDate.time
        outState.putLong(issueDateKey, dateInt)
    }

}
