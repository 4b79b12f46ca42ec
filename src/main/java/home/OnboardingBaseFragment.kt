/*
 * Forms the shared base of the home screen. It lazily gets a HubViewModel, wires it once to
 * app-wide bus events and to an initial subscriptions load, then calls onLoadComplete. The setup
 * posts a RequestPermissions navigation event. StateObserver passes such events to a
 * HomeFragment's handlePermissions, which opens the push or location screens on the dialog router
 * through the injected LoginFlowFactory. The publications picker is opened with request code 41001
 * and reports back through onChildControllerResult, which closes the panel and reloads.
 * setChooseButtonVisible builds or clears the empty-state view inside parentContainer.
 */
package home

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModelProvider
import app.ads.AdvertisementFramework
import bus.EventBus
import com.nacion2.xalokpaper2.R
import com.evsanor.android.newspaperview.ButtonClickListener
import com.evsanor.android.view.LoadingStatusView
import app.ui2.Resource
import app.providers.AppConfiguration
import device.DeviceInfo
import app.events.DataChangedEvent
import app.events.FilterChangedEvent
import events.LoginEvent
import app.events.LoginRequestEvent
import app.events.SettingsChangedEvent
import app.events.ServiceReadyEvent
import app.issue.FeatureFlags
import app.hub.HubClearErrorOnReady
import hub.HubNavigationEvent
import hub.HubReloadAfterDelay
import app.hub.HubReloadWhenNotOpened
import app.hub.HubRefreshOnAccountChange
import app.hub.HubRefreshOnDataChange
import app.hub.HubRefreshOnFilterChange
import app.hub.HubRefreshOnSettingsChange
import app.hub.HubRefreshOnSubscriptionChange
import hub.HubSubscribeErrorHandler
import hub.HubSubscriptionsAction
import app.hub.HubViewModel
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.observers.CallbackCompletableObserver
import io.reactivex.schedulers.Schedulers
import app.navigation.LoginFlowFactory
import navigation.NavigationType
import app.providers.UserSettings as Settings
import util.FragmentResults
import app.events.SubscriptionChangedEvent as SubscriptionsEvent
import app.web.BaseFragment
import app.web.ControllerResultListener
import app.ui.widgets.SectionBuilder
import ads.AdsRepository
import java.util.LinkedHashSet
import java.util.concurrent.TimeUnit

abstract class OnboardingBaseFragment : BaseFragment(), ControllerResultListener {
    /**
     * These are injected dependencies. Reading any of these lateinit fields before it is set
     * throws UninitializedPropertyAccessException.
     */
    lateinit var appFactory: AdvertisementFramework
    lateinit var viewModelProvider: ViewModelProvider.Factory
    lateinit var appConfiguration: AppConfiguration
    lateinit var settings: Settings
    lateinit var navigationController: LoginFlowFactory

    /** The injected advertisement framework under the home screen's name for it ([appFactory]). */
    var advertisementViewBuilder: AdvertisementFramework
        get() = appFactory
        set(value) {
            // Both names write the same backing field, so they can never disagree.
            appFactory = value
        }

    /** The injected view model factory under the home screen's name for it ([viewModelProvider]). */
    var viewModelFactory: ViewModelProvider.Factory
        get() = viewModelProvider
        set(value) {
            viewModelProvider = value
        }

    /** The ads of the screens: where the home screen shows its banners. */
    lateinit var adsRepository: AdsRepository

    /** The screen's navigation: the injected [navigationController]. */
    override fun getPageController(): LoginFlowFactory = navigationController
    /**
     * Created on first read from this fragment's viewModelStore with viewModelProvider, so
     * viewModelProvider must be set before then. Later reads return the same instance.
     */
    val viewModel: HubViewModel by createViewModelLazy(HubViewModel::class, { viewModelStore }, { viewModelProvider })
    var loadingStatusView: LoadingStatusView? = null
    var parentContainer: ViewGroup? = null
    var initialized: Boolean = false

    var titleSize: Float = 12.0f
    var bodySize: Float = 20.0f

    /**
     * Reads the "no_feed" argument on every access; a missing key gives false.
     */
    val isNoFeed: Boolean
        get() { return args.getBoolean("no_feed", false) }

    /**
     * Runs at the end of every observeViewModel call, whether or not the one-time setup block ran.
     */
    abstract fun onLoadComplete()

    fun observeViewModel() {
        val model = viewModel
        val noFeed = isNoFeed

        // The view model is set up only once.
        if (model.hasNewspapersFlag == null) {
            // Once this flag is non-null, any later observeViewModel call skips the whole block.
            model.hasNewspapersFlag = noFeed
            // Example: no_feed true gives true whatever the mode. With no_feed false, access mode
            // None gives true and any other mode gives false.
            model.isAllFilterEnabled = noFeed || model.appConfiguration.access.mode == AppConfiguration.AccessMode.None
            model.hubItemsState.value = Resource.Loading(stale = false)
            // The set keeps insertion order, so LOCATION, when present, comes before PUSH. The
            // event below is posted even when the set stays empty.
            val permissions = LinkedHashSet<NavigationType>()
            // When the preference has never been written, it counts as true.
            if (model.appConfiguration.features.locationEnabled && model.userSettings.preferences.getBoolean("show_notifications_request", true)) {
                permissions.add(NavigationType.LOCATION)
            }
            val sdk = Build.VERSION.SDK_INT
            // API 33 is where posting notifications became a runtime permission, so PUSH is only
            // considered from that level on.
            if (sdk >= 33) {
                if (model.showRequestNotificationPermissionUseCase.shouldShowNotificationRequest()) {
                    permissions.add(NavigationType.PUSH)
                    FeatureFlags.enabled = true
                }
            }
            val requestPermissions = HubNavigationEvent.RequestPermissions(permissions)
            model.navigationEvents.value = requestPermissions
            // Each bus subscription below is delivered on the main thread and tracked by the
            // model's disposables, not by this fragment's disposables field.
            val modelDisposables = model.disposables
            val dataChanged = EventBus.observe(DataChangedEvent::class.java).observeOn(AndroidSchedulers.mainThread())
            val onDataChanged = HubRefreshOnDataChange(model)
            val dataChangedSubscription = dataChanged.subscribe { onDataChanged(it) }
            modelDisposables.add(dataChangedSubscription)
            val settingsChanged = EventBus.observe(SettingsChangedEvent::class.java).observeOn(AndroidSchedulers.mainThread())
            val onSettingsChanged = HubRefreshOnSettingsChange(model)
            val settingsChangedSubscription = settingsChanged.subscribe { onSettingsChanged(it) }
            modelDisposables.add(settingsChangedSubscription)
            val login = EventBus.observe(LoginEvent::class.java).observeOn(AndroidSchedulers.mainThread())
            val onLogin = HubRefreshOnFilterChange(model)
            val loginSubscription = login.subscribe { onLogin(it) }
            modelDisposables.add(loginSubscription)
            val loginRequest = EventBus.observe(LoginRequestEvent::class.java).observeOn(AndroidSchedulers.mainThread())
            val onLoginRequest = HubRefreshOnAccountChange(model)
            val loginRequestSubscription = loginRequest.subscribe { onLoginRequest(it) }
            modelDisposables.add(loginRequestSubscription)
            val subscriptionChanged = EventBus.observe(ServiceReadyEvent::class.java).observeOn(AndroidSchedulers.mainThread())
            val onSubscriptionChanged = HubClearErrorOnReady(model)
            val subscriptionChangedSubscription = subscriptionChanged.subscribe { onSubscriptionChanged(it) }
            modelDisposables.add(subscriptionChangedSubscription)
            val subscriptions = EventBus.observe(SubscriptionsEvent::class.java).observeOn(AndroidSchedulers.mainThread())
            val onSubscriptions = HubRefreshOnSubscriptionChange(model)
            val subscriptionsSubscription = subscriptions.subscribe { onSubscriptions(it) }
            modelDisposables.add(subscriptionsSubscription)
            val filterChanged = EventBus.observe(FilterChangedEvent::class.java).observeOn(AndroidSchedulers.mainThread())
            val onFilterChanged = HubReloadWhenNotOpened(model)
            val filterChangedSubscription = filterChanged.subscribe { onFilterChanged(it) }
            modelDisposables.add(filterChangedSubscription)
            val subscriptionsAction = HubSubscriptionsAction(model)
            val subscriptionsCompletable = Completable.fromAction(subscriptionsAction)
            // HubSubscriptionsAction runs on an io thread, and its completion is delivered on the
            // main thread.
            val onIo = subscriptionsCompletable.subscribeOn(Schedulers.io())
            val onMain = onIo.observeOn(AndroidSchedulers.mainThread())
            val errorHandler = HubSubscribeErrorHandler(model)
            val observer = CallbackCompletableObserver(errorHandler)

            onMain.subscribe(observer)
            // The observer is itself a Disposable, so the model's disposables can cancel the
            // pending work.
            modelDisposables.add(observer)
            // This starts while the subscriptions work may still be running, because that work is
            // asynchronous.
            model.loadRssFeed()
        }
        onLoadComplete()
    }

    override fun onChildControllerResult(controller: BaseFragment, resultCode: Int, intent: Intent?): Boolean {
        // Result of the publications picker opened by openPublicationsPicker.
        if (controller.requestCode == 41001) {
            val model = viewModel
            // The panel closes at once and model.reload() below also runs at once.
            // HubReloadAfterDelay then runs on the main thread about three seconds later.
            model.panelState = HubViewModel.PanelState.Closed
            val complete = Completable.complete()
            val unit = TimeUnit.SECONDS
            val scheduler = Schedulers.computation()
            // The timer runs on the computation scheduler, and observeOn moves its completion to
            // the main thread.
            val delayed = complete.delay(3, unit, scheduler)
            val onIo = delayed.subscribeOn(Schedulers.io())
            val onMain = onIo.observeOn(AndroidSchedulers.mainThread())

            val reloadAction = HubReloadAfterDelay(model)
            val observer = CallbackCompletableObserver(reloadAction)

            onMain.subscribe(observer)
            // loadingState keeps the pending delayed action alongside the model's other loading
            // work.
            model.loadingState.add(observer)
            model.reload()
        }
        // False is returned for every controller, whether or not its code matched.
        return false
    }

    fun openPublicationsPicker(edit: Boolean) {
        val args = Bundle()
        // Without edit, the picker gets an empty bundle.
        if (edit) {
            args.putString("MODE_KEY", "MODE_EDIT_PUBLICATIONS")
        }
        // Request code 41001 is the one onChildControllerResult checks, and this fragment is set
        // as the picker's target.
        val picker = pageController.show(dialogRouter, args, 41001)
        picker.setCustomTargetController(this)
    }

    /**
     * Offers the plan with [skuCode] for purchase: the order screen (the plans) opens on the
     * dialog router with the plan as its product.
     */
    fun showPlanPurchasePage(skuCode: String) {
        val args = Bundle()
        args.putString("product_id", skuCode)
        args.putBoolean("is_long", true)
        pageController.showOrderScreen(dialogRouter, args)
    }

    val disposables = CompositeDisposable()

    fun handlePermissions(permissions: Set<NavigationType>) {
        val router = dialogRouter
        if (router != null) {
            // The listener checks the set given to this call, as captured when it is registered.
            FragmentResults.listen(router, "permissions") { key: String, bundle: Bundle ->
                if (permissions.contains(NavigationType.LOCATION)) {
                    navigationController.requestLocation(dialogRouter)
                }
            }
        }

        // Example: {LOCATION, PUSH} opens the push screen now and asks for location only once a
        // "permissions" result arrives. {LOCATION} alone asks for location at once. An empty set
        // only registers the listener.
        if (permissions.contains(NavigationType.PUSH)) {
            navigationController.pushFragment(dialogRouter)
        } else {
            if (permissions.contains(NavigationType.LOCATION)) {
                navigationController.requestLocation(dialogRouter)
            }
        }
    }

    fun setChooseButtonVisible(visible: Boolean) {
        // Does nothing until parentContainer is set.
        val parent = parentContainer ?: return
        val visibility = if (visible) {
            View.VISIBLE
        } else {
            View.GONE
        }

        parent.visibility = visibility
        // Content is built only into an empty container, so repeated true calls keep a single
        // copy. A false call clears it, and the next true call builds it again.
        if ((visible) && (parent.childCount == 0)) {
            val context = parent.context
            val builder = SectionBuilder(context, 6)
            val imageBottomMargin = DeviceInfo.dp(30)
            val imageContext = requireContext()
            val imageTint = ContextCompat.getColor(imageContext, R.color.colorOnSecondary)
            builder.addImage(R.drawable.home_choose_publications, imageBottomMargin, imageTint)
            val textBottomMargin = DeviceInfo.dp(24)
            val baseTextSize = 20
            val density = DeviceInfo.density
            // Example: at a density of 2.0 this gives 20 × 2.0 = 40.0 pixels, the size of 20dp.
            val textSize = baseTextSize * density
            val textContext = requireContext()
            val textColor = ContextCompat.getColor(textContext, R.color.colorOnSecondary)
            builder.addText(R.string.oem_home_choose_publications_text, 0, textBottomMargin, textColor, textSizePx = textSize)
            val clickListener = ButtonClickListener(1, this)
            // The button is 315dp wide and wraps its content in height. It uses the default text
            // size dimension and the builder's default text colour.
            val buttonWidth = DeviceInfo.dp(315)
            val buttonTextColor = builder.defaultTextColor
            val button = builder.createButton(R.string.onboarding_intro_choose, R.attr.materialButtonStyle, builder.resources.getDimensionPixelSize(R.dimen.default_text_size).toFloat(), buttonTextColor, 0, 0, buttonWidth, ViewGroup.LayoutParams.WRAP_CONTENT, R.id.choose_publication, clickListener)
            builder.container.addView(button)
            val content = builder.container
            // Centred, and MATCH_PARENT on both axes.
            content.gravity = Gravity.CENTER
            val contentParams = android.widget.FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            content.layoutParams = contentParams
            parent.addView(content)
        } else {
            if (!visible) {
                parent.removeAllViews()
            }
        }
    }

    companion object {
        val DEFAULT_CODE: Int = 0x0000
    }

}
