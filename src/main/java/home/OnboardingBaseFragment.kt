package home

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.Gravity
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
import app.events.SubscriptionChangedEvent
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
    lateinit var appFactory: AdvertisementFramework
    lateinit var viewModelProvider: ViewModelProvider.Factory
    lateinit var appConfiguration: AppConfiguration
    lateinit var settings: Settings
    lateinit var navigationController: LoginFlowFactory

    /** The injected advertisement framework under the home screen's name for it ([appFactory]). */
    var advertisementViewBuilder: AdvertisementFramework
        get() = appFactory
        set(value) {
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
     * Built through viewModelProvider, so that lateinit field must be assigned before viewModel is
     * first read.
     */
    val viewModel: HubViewModel by createViewModelLazy(HubViewModel::class, { viewModelStore }, { viewModelProvider })
    var loadingStatusView: LoadingStatusView? = null
    var parentContainer: ViewGroup? = null
    var initialized: Boolean = false

    var titleSize: Float = 12.0f
    var bodySize: Float = 20.0f

    /**
     * Read from the fragment arguments; a missing "no_feed" entry counts as false.
     */
    val isNoFeed: Boolean
        get() { return args.getBoolean("no_feed", false) }

    abstract fun onLoadComplete()

    fun observeViewModel() {
        val v0 = viewModel
        val v1 = isNoFeed

        // The view model is set up only once.
        if (v0.hasNewspapersFlag == null) {
            // Setting this marks setup as done, so a later call with the same view model registers
            // no second set of subscriptions.
            v0.hasNewspapersFlag = v1
            v0.isAllFilterEnabled = v1 || v0.appConfiguration.access.mode == AppConfiguration.AccessMode.None
            v0.hubItemsState.value = Resource.Loading(stale = false)
            val v4 = LinkedHashSet<NavigationType>()
            // Location is added only when the feature is on and the "show_notifications_request"
            // preference, default true, is not false.
            if (v0.appConfiguration.features.locationEnabled && v0.userSettings.preferences.getBoolean("show_notifications_request", true)) {
                v4.add(NavigationType.LOCATION)
            }
            val sdk = Build.VERSION.SDK_INT
            // API 33 is the first level with a runtime notification permission; below it PUSH is
            // never added.
            if (sdk >= 33) {
                if (v0.showRequestNotificationPermissionUseCase.shouldShowNotificationRequest()) {
                    v4.add(NavigationType.PUSH)
                    FeatureFlags.enabled = true
                }
            }
            // Posted even when the set is empty; insertion order keeps LOCATION ahead of PUSH.
            val v7 = HubNavigationEvent.RequestPermissions(v4)
            v0.navigationEvents.value = v7
            val v8 = v0.disposables
            // Each bus subscription delivers on the main thread and is held in the view model's
            // disposables, not the fragment's.
            val v9 = EventBus.observe(DataChangedEvent::class.java).observeOn(AndroidSchedulers.mainThread())
            val v12 = HubRefreshOnDataChange(v0)
            val v13 = v9.subscribe { v12(it) }
            v8.add(v13)
            val v17 = EventBus.observe(SettingsChangedEvent::class.java).observeOn(AndroidSchedulers.mainThread())
            val v20 = HubRefreshOnSettingsChange(v0)
            val v21 = v17.subscribe { v20(it) }
            v8.add(v21)
            val v25 = EventBus.observe(LoginEvent::class.java).observeOn(AndroidSchedulers.mainThread())
            val v28 = HubRefreshOnFilterChange(v0)
            val v29 = v25.subscribe { v28(it) }
            v8.add(v29)
            val v33 = EventBus.observe(LoginRequestEvent::class.java).observeOn(AndroidSchedulers.mainThread())
            val v36 = HubRefreshOnAccountChange(v0)
            val v37 = v33.subscribe { v36(it) }
            v8.add(v37)
            val v41 = EventBus.observe(SubscriptionChangedEvent::class.java).observeOn(AndroidSchedulers.mainThread())
            val v44 = HubClearErrorOnReady(v0)
            val v45 = v41.subscribe { v44(it) }
            v8.add(v45)
            val v49 = EventBus.observe(SubscriptionsEvent::class.java).observeOn(AndroidSchedulers.mainThread())
            val v52 = HubRefreshOnSubscriptionChange(v0)
            val v53 = v49.subscribe { v52(it) }
            v8.add(v53)
            val v57 = EventBus.observe(FilterChangedEvent::class.java).observeOn(AndroidSchedulers.mainThread())
            val v60 = HubReloadWhenNotOpened(v0)
            val v61 = v57.subscribe { v60(it) }
            v8.add(v61)
            val v64 = HubSubscriptionsAction(v0)
            // HubSubscriptionsAction runs on an io thread; its completion or error reaches
            // HubSubscribeErrorHandler on the main thread.
            val v65 = Completable.fromAction(v64)
            val v67 = v65.subscribeOn(Schedulers.io())
            val v69 = v67.observeOn(AndroidSchedulers.mainThread())
            val v72 = HubSubscribeErrorHandler(v0)
            val v73 = CallbackCompletableObserver(v72)

            v69.subscribe(v73)
            v8.add(v73)
            // Starts at once, without waiting for the subscriptions action above.
            v0.loadRssFeed()
        }
        onLoadComplete()
    }

    override fun onChildControllerResult(controller: BaseFragment, resultCode: Int, intent: Intent?): Boolean {
        // Result of the publications picker opened by openPublicationsPicker.
        if (controller.requestCode == 41001) {
            val v0 = viewModel
            v0.panelState = HubViewModel.PanelState.Closed
            val v2 = Completable.complete()
            val v3 = TimeUnit.SECONDS
            val v4 = Schedulers.computation()
            // Completes after 3 seconds on the computation scheduler; HubReloadAfterDelay then
            // runs on the main thread.
            val v8 = v2.delay(3, v3, v4)
            val v10 = v8.subscribeOn(Schedulers.io())
            val v12 = v10.observeOn(AndroidSchedulers.mainThread())

            val v15 = HubReloadAfterDelay(v0)
            val v17 = CallbackCompletableObserver(v15)

            v12.subscribe(v17)
            v0.loadingState.add(v17)
            // Reloads immediately; the delayed observer also fires after about 3 seconds.
            v0.reload()
        }
        // Always false, even when the picker result was handled here.
        return false
    }

    fun openPublicationsPicker(edit: Boolean) {
        val v0 = Bundle()
        if (edit) {
            v0.putString("MODE_KEY", "MODE_EDIT_PUBLICATIONS")
        }
        // 41001 must match the code checked in onChildControllerResult; without edit the bundle
        // stays empty.
        val v2 = pageController.show(dialogRouter, v0, 41001)
        v2.setCustomTargetController(this)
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
        val v0 = dialogRouter
        if (v0 != null) {
            // With PUSH present, location waits for the "permissions" result; the listener is
            // registered only when dialogRouter is non-null.
            FragmentResults.listen(v0, "permissions") { key: String, bundle: Bundle ->
                if (permissions.contains(NavigationType.LOCATION)) {
                    navigationController.requestLocation(dialogRouter)
                }
            }
        }

        // Without PUSH, location is requested directly, with no result to wait for.
        if (permissions.contains(NavigationType.PUSH)) {
            navigationController.pushFragment(dialogRouter)
        } else {
            if (permissions.contains(NavigationType.LOCATION)) {
                navigationController.requestLocation(dialogRouter)
            }
        }
    }

    fun setChooseButtonVisible(visible: Boolean) {
        val v1 = parentContainer ?: return
        // 0 and 8 are View.VISIBLE and View.GONE.
        val v3 = if (visible) {
            0
        } else {
            8
        }

        v1.visibility = v3
        // Content is built only on the first show; hiding removes it, so the next show builds it
        // again.
        if ((visible) && (v1.childCount == 0)) {
            val v6 = v1.context
            val v7 = SectionBuilder(v6, 6)
            val v8 = DeviceInfo.dp(30)
            val v9 = requireContext()
            val v12 = ContextCompat.getColor(v9, R.color.colorOnSecondary)
            v7.addImage(R.drawable.home_choose_publications, v8, v12)
            val v19 = DeviceInfo.dp(24)
            val v20 = 20
            val v21 = DeviceInfo.density
            // Scales 20 by screen density, e.g. density 2.0 gives 40.
            val v22 = v20 * v21
            val v25 = requireContext()
            val v27 = ContextCompat.getColor(v25, R.color.colorOnSecondary)
            v7.addText(R.string.oem_home_choose_publications_text, 0, v19, v27, textSizePx = v22)
            val v31 = ButtonClickListener(1, this)
            val v32 = DeviceInfo.dp(315)
            val v33 = v7.defaultTextColor
            val v34 = v7.createButton(R.string.onboarding_intro_choose, R.attr.materialButtonStyle, v7.resources.getDimensionPixelSize(R.dimen.default_text_size).toFloat(), v33, 0, 0, v32, -2, R.id.choose_publication, v31)
            v7.container.addView(v34)
            val v36 = v7.container
            // Centred, and MATCH_PARENT on both axes.
            v36.gravity = Gravity.CENTER
            val v37 = android.widget.FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            v36.layoutParams = v37
            v1.addView(v36)
        } else {
            if (!visible) {
                v1.removeAllViews()
            }
        }
    }

    companion object {
        val DEFAULT_CODE: Int = 0x0000
    }

}
