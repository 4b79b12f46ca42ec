/*
 * Hosts two RouterFragment stacks, a content router and a dialog router layered above it, and
 * drives app startup from them. onCreate fills the dependency fields from the app component and
 * pushes a splash screen onto an empty dialog router. It then wires event-bus subscriptions and
 * the popup presenter, starts device authorization and binds the SplashViewModel, whose splash
 * state and MainViewEvent values steer what opens next. Results from activities, the
 * activity-result dispatcher and fragments funnel into onActivityResult or onFragmentResult, which
 * mostly call viewModel.proceed, reload or load, or post events. Hotspot search and popups follow
 * the lifecycle: onStart subscribes, onStop clears those subscriptions, and onResume restarts
 * searches and reattaches popups.
 */
package com.evsanor.android.oem

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.catalog.DeepLinkInsetsHandler
import accounts.onboarding.AuthorizationFragment as AuthFragment
import app.authorization.DeviceAuthorizer
import base.BaseActivity
import base.HotzoneEventConsumer
import bus.EventBus as RxBus
import com.appsflyer.AppsFlyerLib
import com.auth0.android.Auth0
import com.auth0.android.authentication.AuthenticationAPIClient
import com.auth0.android.authentication.storage.CredentialsManager
import com.auth0.android.authentication.storage.CredentialsManagerException
import com.auth0.android.authentication.storage.SharedPreferencesStorage
import com.auth0.android.callback.Callback
import com.auth0.android.result.Credentials
import com.nacion2.xalokpaper2.R
import com.evsanor.android.core.RouterFragment
import com.evsanor.android.core.Service
import com.evsanor.android.core.ServiceManager
import com.evsanor.android.core.mirovik.model.HotspotLocation
import com.evsanor.android.core.net.ApiRequestBuilder as ApiRequest
import com.evsanor.android.deeplinking.DeepLinkItem
import com.evsanor.android.deeplinking.DeepLinkRouter
import app.ui2.ConnectionErrorDialog
import app.ui2.NetworkUtils
import app.ui2.StateListener as UpdateInfoHandler
import app.ui2.UpdateNotifier
import app.providers.AppConfiguration
import app.providers.ContextHelper
import app.providers.UserSettings
import app.subscriptions.ComponentHolder
import events.HotzoneStateEvent
import events.ServiceChangedEvent
import events.ServiceChangedMapper
import events.ServiceUpdatedEvent
import events.ServiceUpdatedMapper
import app.mirovik.MirovikController
import hotzonepopup.MirovikPopupHost
import hotzonepopup.MirovikPopupPresenter
import hotzonepopup.PopupLayoutChangeListener
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.internal.disposables.EmptyDisposable
import io.reactivex.schedulers.Schedulers
import app.dradavo.MyLibraryCatalog
import links.LinkResolver
import listeners.CancelListener
import listeners.RetryListener
import app.di.ServiceLocator
import io.reactivex.internal.operators.flowable.FlowableOnBackpressureLatest
import main.ArticleItemsHandler
import main.AuthorizedCallback
import app.main.ClickActionListener as CancelClickListener
import main.GdprCallback
import app.main.MirovikPopupConsumer
import main.MainEventHandler
import app.main.ClearDialogClickListener as MigrationCancelClickListener
import app.main.NavigationResetClickListener as MigrationSignInClickListener
import main.NoOpAction
import app.main.ReloadPairConsumer
import app.main.DismissAndRecreateListener as RetryClickListener
import main.SplashCallback
import app.main.SplashState
import app.main.ViewStateObserver as SplashStateObserver
import navigation.NavigationBarPresenter
import app.navigation.LoginFlowFactory as NavigationController
import navigation.RouterHost
import app.analytics3.CompositeAnalyticsTracker
import permissions.PermissionHelper
import resources.ResourceUpdateTask
import resources.ResourceUrlDownloader
import rx.subscribeQuietly
import session.SessionManager
import signin.SignInState
import splash.AlternativeSplashFragment
import app.ui3.LogoSplashFragment as LayoutSplashFragment
import splash.OnboardingFragment
import app.ui3.SplashFragment
import app.ui3.SplashFragment2
import app.watermark.SubscribeFragment
import text.isArticleId
import timber.log.Timber
import app.web.BaseFragment
import views.ViewUtils

/**
 * Besides being the activity, it is the listener that the splash, subscribe and onboarding
 * fragments call back into, and the RouterHost through which other code reaches both routers.
 */
class Main : BaseActivity(), MirovikPopupHost, RouterHost, app.navigation.ActivityResultHandler, SplashFragment2.Listener, SubscribeFragment.Listener,
    OnboardingFragment.Listener {
    companion object {
        const val NO_FLAGS = 0

        /**
         * This is true only when the intent's data URI has a "token" or "code" query parameter. A
         * null intent, missing data or an opaque URI such as mailto: gives false.
         */
        @JvmStatic
        fun isAuthCallback(intent: Intent?): Boolean {
            val queryParameterNames = intent?.data?.takeIf { it.isHierarchical }?.queryParameterNames
            return queryParameterNames != null
                    && (queryParameterNames.contains("token") || queryParameterNames.contains("code"))
        }
    }

    /**
     * These request codes are matched only in onActivityResult's when. splashRequestCode is also
     * the code under which auth-callback intents are dispatched, so a callback re-runs the splash
     * branch there.
     */
    private val settingsRequestCode = 4001
    private val signInRequestCode = 4002
    private val splashRequestCode = 4003
    private val updateRequestCode = 4004
    private val gdprRequestCode = 4005

    /**
     * The content router, where home, library and catalog screens open. It is assigned in
     * onCreate, and getRouterFragment reports null until then.
     */
    private lateinit var routerFragment: RouterFragment
    /**
     * The overlay router that holds splash, sign-in and other dialog-like screens. findTopFragment
     * and onBackPressed look at it before the content router.
     */
    internal lateinit var dialogRouterFragment: RouterFragment
    private lateinit var navigationBar: ViewGroup
    internal lateinit var navigationBarContainer: ViewGroup
    /**
     * Created on the first request to show hotspot-search progress and reused after that; hiding
     * it only dismisses it.
     */
    private var loadingDialog: AlertDialog? = null
    private lateinit var navigationController: NavigationController
    /**
     * Fetched from the ServiceLocator on first use, which is the attach call in onCreate.
     */
    internal val navigationBarPresenter: NavigationBarPresenter by lazy { ServiceLocator.getInstance().navigationBarPresenter }
    private lateinit var oemParams: AppConfiguration.OemParams

    /**
     * Created once by startAuthorization and reused on every retry, so its inProgress flag
     * persists between calls.
     */
    private var authorizationDialog: DeviceAuthorizer? = null
    private var noInternetDialog: AlertDialog? = null
    /**
     * A non-null value means the dialog is shown. showMigrationSignInDialog returns early while it
     * is set, which keeps repeated service-change events from stacking dialogs.
     */
    internal var migrationSignInDialog: AlertDialog? = null
    /**
     * Holds subscriptions that live until onDestroy. The hotspot subscriptions go into
     * lifecycleDisposables instead and are cleared in onStop.
     */
    private val disposables = CompositeDisposable()

    private lateinit var viewModelProvider: ViewModelProvider.Factory
    private lateinit var sessionManager: SessionManager
    private lateinit var userPreferences: UserSettings
    private lateinit var appConfiguration: AppConfiguration
    private lateinit var resourceUrlDownloader: ResourceUrlDownloader
    private lateinit var deepLinking: DeepLinkRouter
    private lateinit var analyticsTracker: CompositeAnalyticsTracker
    private lateinit var serviceManager: ServiceManager
    private lateinit var cacheStore: ContextHelper
    private lateinit var databaseHelper: MyLibraryCatalog
    private lateinit var mirovikController: MirovikController
    private lateinit var permissionHelper: PermissionHelper
    internal lateinit var mirovikPopupPresenter: MirovikPopupPresenter
    private lateinit var mirovikSubscriber: MirovikPopupConsumer
    private lateinit var mirovikStateObserver: ReloadPairConsumer
    private val lifecycleDisposables = CompositeDisposable()

    /**
     * Starts true, and showDeferredMirovikPopup sets it true again. isMirovikPopupAllowed hands it
     * to the popup host interface.
     */
    private var mirovikPopupAllowed: Boolean = true

    internal lateinit var viewModel: SplashViewModel

    /**
     * Set in onCreate. onResume asks its update manager for update info, and onDestroy unregisters
     * it as a listener.
     */
    private var updateNotifier: UpdateNotifier? = null


    /**
     * The order of steps matters here: the fields are needed by the layout setup, the routers must
     * exist before the presenters attach to them, and the viewModel must exist before
     * restoreAuthSession calls it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // All lateinit dependencies are assigned inside this block. They are set before
        // super.onCreate and setContentView, and everything later in onCreate reads them.
        ComponentHolder.instance?.component?.let { appComponent ->
            viewModelProvider = appComponent.viewModelFactoryProvider.get()
            sessionManager = appComponent.sessionManagerProvider.get()

            val coreComponent = appComponent.coreComponent
            userPreferences = coreComponent.userSettings()
            appConfiguration = coreComponent.appConfiguration()
            resourceUrlDownloader = coreComponent.resourceUrlDownloader()
            // Built here from core-component pieces and a fresh LinkResolver rather than fetched
            // whole. handleDeepLink uses it to resolve URIs.
            deepLinking = DeepLinkRouter(
                coreComponent.appConfiguration(),
                coreComponent.myLibraryCatalog(),
                coreComponent.publicationsProvider(),
                LinkResolver()
            )
            analyticsTracker = coreComponent.analyticsTracker()
            serviceManager = coreComponent.serviceManager()
            cacheStore = coreComponent.contextHelper()
            databaseHelper = coreComponent.myLibraryCatalog()
            mirovikController = coreComponent.mirovikController()
            permissionHelper = coreComponent.permissionHelper()
        }

        // super.onCreate restores fragments from savedInstanceState. That is why the hasFragments
        // check below can tell a first launch from a recreation.
        super.onCreate(savedInstanceState)

        initWindow()
        setContentView(R.layout.oem_main)

        navigationController = ServiceLocator.getInstance().navigationController
        oemParams = appConfiguration.oemParams

        navigationBar = (findViewById<View>(R.id.navigation_bar) as ViewGroup)
        navigationBarContainer = (findViewById<View>(R.id.navigation_bar_container) as ViewGroup)

        // getFragment returns whatever fragment the container holds. The cast throws if the layout
        // does not put a RouterFragment in each container.
        dialogRouterFragment = (findViewById<FragmentContainerView>(R.id.dialog_fragment_container).getFragment<Fragment>() as RouterFragment)
        routerFragment = (findViewById<FragmentContainerView>(R.id.fragment_container_view).getFragment<Fragment>() as RouterFragment)

        // The splash is pushed only when the dialog router is empty, so a stack restored after
        // recreation is kept as it is.
        if (!dialogRouterFragment.hasFragments()) {
            // getIdentifier returns 0 when the build has no layout with this name, and the when
            // below branches on that value.
            val splashLayoutId = resources.getIdentifier("fragment_splash_arkansas", "layout", packageName)
            val bundle = Bundle().apply { putInt("layoutId", splashLayoutId) }
            // splash.enabled takes priority and selects AlternativeSplashFragment. Otherwise a
            // missing layout (id 0) falls back to SplashFragment. With the layout present,
            // LayoutSplashFragment receives its id under "layoutId" and gets no listener.
            val splashFragment: BaseFragment = when {
                appConfiguration.splash.enabled -> AlternativeSplashFragment().apply { listener = this@Main }
                splashLayoutId == 0 -> SplashFragment().apply { listener = this@Main }
                else -> LayoutSplashFragment().apply { arguments = bundle }
            }
            // Clearing the stack first makes the splash its only entry.
            dialogRouterFragment.clearStack()
            dialogRouterFragment.push(splashFragment)
        }

        // The presenter gets this activity both as its activity and as its MirovikPopupHost.
        val popupPresenter = MirovikPopupPresenter().apply {
            activity = this@Main
            host = this@Main
        }
        mirovikPopupPresenter = popupPresenter

        // Created once per onCreate and subscribed to the controller on each onStart.
        mirovikSubscriber = MirovikPopupConsumer(this)
        mirovikStateObserver = ReloadPairConsumer(this)

        val decorView = window.decorView
        val bus = RxBus.instance
        // HotzoneStateEvent values from the bus are delivered on the main thread to a
        // HotzoneEventConsumer that feeds the popup presenter. The subscription lasts until
        // onDestroy.
        disposables.add(
            bus.listen(HotzoneStateEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(HotzoneEventConsumer(1, popupPresenter))
        )
        // Every layout change of the window's decor view is passed to PopupLayoutChangeListener
        // together with the presenter.
        decorView.addOnLayoutChangeListener(PopupLayoutChangeListener(popupPresenter, decorView))

        // onResume attaches the popups again, because onStop clears the popupManager.
        popupPresenter.attach(ServiceLocator.getInstance().popupManager.popups)

        navigationBarPresenter.attach(routerFragment, dialogRouterFragment, this, navigationBar)

        // FlowableOnBackpressureLatest keeps only the newest event when the subscriber lags. The
        // mapping runs on the io scheduler and delivery happens on the main thread.
        FlowableOnBackpressureLatest(bus.listen(ServiceUpdatedEvent::class.java))
            .observeOn(Schedulers.io())
            .map(ServiceUpdatedMapper)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { _: Service -> }
            .apply { disposables.add(this) }

        // On a service change, both routers are reset, and the migration sign-in dialog is offered
        // if the new service is not authorized.
        FlowableOnBackpressureLatest(bus.listen(ServiceChangedEvent::class.java))
            .observeOn(Schedulers.io())
            .map(ServiceChangedMapper)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { service: Service ->
                routerFragment.reset()
                dialogRouterFragment.reset()

                if (!service.isAuthorized()) {
                    showMigrationSignInDialog()
                }
            }
            .apply { disposables.add(this) }

        // The resource update task is wrapped as a Completable and runs on the io scheduler.
        // onErrorComplete turns a failure into normal completion, so startup goes on either way.
        val resourceUpdate: Completable = io.reactivex.internal.operators.completable.CompletableCreate(ResourceUpdateTask(resourceUrlDownloader, true))
            .subscribeOn(Schedulers.io())
        resourceUpdate
            .onErrorComplete()
            .subscribe(NoOpAction(), { throwable: Throwable -> Timber.e(throwable) })
            .apply { disposables.add(this) }

        updateNotifier = UpdateNotifier(this)

        resourceUrlDownloader.refresh()

        // Runs on every onCreate, including after recreation. The authorizer's inProgress flag
        // keeps a run already in progress from starting again.
        startAuthorization()

        // Fragments recreated from saved state lose their listener fields, so restored
        // SplashFragment, SubscribeFragment and OnboardingFragment instances are pointed back at
        // this activity.
        dialogRouterFragment.stack().forEach {
            if (it is SplashFragment) {
                it.listener = this
            } else if (it is SubscribeFragment) {
                it.listener = this
            } else if (it is OnboardingFragment) {
                it.listener = this
            }
        }

        // The ViewModel comes from the injected factory and outlives configuration changes. Both
        // observers are bound to this activity's lifecycle, so they stop receiving when the
        // activity is destroyed.
        viewModel = ViewModelProvider(viewModelStore, viewModelProvider)[SplashViewModel::class.java].apply {
            splashState.observe(this@Main, SplashStateObserver(this@Main))
            events.observe(this@Main, Observer(MainEventHandler(this@Main)))
        }
        dialogRouterFragment.restoreState()

        // This must run after viewModel is assigned, because it may call viewModel.clearSession.
        restoreAuthSession()

        ViewCompat.setOnApplyWindowInsetsListener(findViewById<View>(R.id.main_root_view), DeepLinkInsetsHandler())

        // A launch intent carrying token or code is dispatched as a RESULT_OK splash result, which
        // leads into the splashRequestCode branch of onActivityResult.
        if (isAuthCallback(intent)) {
            val serviceLocator = ServiceLocator.getInstance()
            serviceLocator.activityResultDispatcher.dispatch(splashRequestCode, RESULT_OK, intent)
        }

    }


    /**
     * clear disposes the bus and deep-link subscriptions. The update listener is unregistered
     * before super.onDestroy.
     */
    override fun onDestroy() {
        disposables.clear()
        updateNotifier?.let { it.appUpdateManager.unregisterListener(it) }
        super.onDestroy()
    }

    /**
     * An auth callback is dispatched first, then an AppsFlyer deep link is checked. After that the
     * openDeeplink extra is opened before the intent's URI is handled.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        if (isAuthCallback(intent)) {
            val serviceLocator = ServiceLocator.getInstance()
            serviceLocator.activityResultDispatcher.dispatch(splashRequestCode, RESULT_OK, intent)
        }

        // The emptiness check matters because contains("") is true for every string. Without it,
        // every data URI would be sent to AppsFlyer.
        if (appConfiguration.integrations().deepLinkHost().isNotEmpty()) {
            val dataString = intent.data?.toString()
            if (dataString != null && dataString.contains(appConfiguration.integrations().deepLinkHost())) {
                AppsFlyerLib.getInstance().performOnDeepLinking(intent, this)
            }
        }

        handleOpenDeeplinkExtra(intent)
        handleDeepLink(intent)

    }

    /** A result handed over by ServiceLocator's activityResultDispatcher, taken as an activity result. */
    override fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // This routes the dispatched result through the same branches that real activity results
        // take.
        onActivityResult(requestCode, resultCode, data)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {

        // The in-app update flow shares this callback. A non-OK result for its request code is
        // only logged.
        updateNotifier?.let {
            if (requestCode == it.requestCode) {
                if (resultCode != RESULT_OK) {
                    Timber.e("Application update flow failed with result code: $resultCode")
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, intent)

        // The top fragment sees every result, including dispatched ones, before the request-code
        // branches run.
        findTopFragment()?.onActivityResult(requestCode, resultCode, intent)
        when (requestCode) {
            updateRequestCode -> {
                // Result code 2 is treated the same as RESULT_OK here, and both reload the view
                // model.
                if (resultCode == RESULT_OK || resultCode == 2) {
                    viewModel.reload()
                }
            }
            splashRequestCode -> {
                // When settings are ready, the state is Closed only if splash is enabled, the user
                // is not authorized, and either is_splash_passed is true or showSplash is false.
                // For example, with splash enabled, the user unauthorized and is_splash_passed
                // true, the state is Closed; once authorized, it is Loading. An existing Closed
                // state is never moved back to Loading here. Load then runs either way.
                if (resultCode != RESULT_CANCELED) {
                    if (viewModel.userSettings.isReady()) {
                        val configuration = viewModel.appConfiguration
                        val state = if (configuration.splash.enabled
                            && !viewModel.isAuthorized()
                            && (viewModel.userSettings.preferences.getBoolean("is_splash_passed", false)
                                    || !configuration.oemParams.showSplash)
                        ) SplashState.Closed else SplashState.Loading

                        if (viewModel.splashState.value != SplashState.Closed) {
                            viewModel.splashState.value = state
                        }
                        viewModel.load(SplashCallback(viewModel))
                    } else {
                        viewModel.proceed()
                    }
                }
            }
            signInRequestCode -> {
                handleSignInResult(resultCode)
            }
            settingsRequestCode -> {
                handleDestinationResult(resultCode, intent)
            }
            gdprRequestCode -> {
                viewModel.proceed()
            }
        }
    }


    /**
     * While the splash is the top of the dialog stack, the system handles back.
     */
    override fun onBackPressed() {
        if (isTopDialogShown()) {
            super.onBackPressed()
        } else {
            if (dialogRouterFragment.stackSize() >= 1) {
                // handleBack returns true when the dialog router consumed the press. Otherwise the
                // press falls through to the content router.
                if (dialogRouterFragment.handleBack()) return
            }
            // The content router pops only while more than one entry remains. On the last screen,
            // back goes to the system instead.
            if (routerFragment.childFragmentManager.backStackEntryCount > 1) {
                routerFragment.handleBack()
            } else {
                super.onBackPressed()
            }
        }
    }

    /**
     * Because this callback fires instead of a recreation, each BaseFragment in both stacks is
     * told about the new configuration directly.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        routerFragment.stack().forEach { fragment ->
            if (fragment is BaseFragment) {
                fragment.onConfigurationChanged(newConfig)
            }
        }

        dialogRouterFragment.stack().forEach { fragment ->
            if (fragment is BaseFragment) {
                fragment.onConfigurationChanged(newConfig)
            }
        }
    }


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Remember the permissions the user has declined
        if (requestCode == 124 || requestCode == 125) {
            // Indexes of permissions and grantResults line up. Any value other than 0
            // (PERMISSION_GRANTED) stores "Permission.Asked.<permission>" as true in the
            // preferences file named AppConfiguration.databaseName. For example, denying fine
            // location writes "Permission.Asked.android.permission.ACCESS_FINE_LOCATION".
            permissions.forEachIndexed { index, permission ->
                if (grantResults[index] != 0) {
                    getSharedPreferences(AppConfiguration.databaseName, Context.MODE_PRIVATE)
                        .edit()
                        .putBoolean("Permission.Asked.$permission", true)
                        .apply()
                }
            }
        }

        findTopFragment()?.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // This check runs after any request code. Once fine location is granted, a pending hotspot
        // search resumes with the progress dialog shown, and any deferred popup is shown.
        if (permissionHelper.isGranted("android.permission.ACCESS_FINE_LOCATION")) {
            if (mirovikController.isSearchPending()) {
                mirovikController.searchHotspots(updateVisitedState = false, legalRequired = true)
                setMirovikProgressVisible(visible = true)
            }
            showDeferredMirovikPopup()
        }
    }

    override fun onResume() {
        super.onResume()

        // The dialog is dismissed and the field nulled before calling showMigrationSignInDialog
        // again. Without this, its non-null guard would return and nothing would be shown.
        migrationSignInDialog?.let { dialog ->
            dialog.dismiss()
            migrationSignInDialog = null
            showMigrationSignInDialog()
        }

        mirovikPopupPresenter.attach(ServiceLocator.getInstance().popupManager.popups)

        val controller = mirovikController
        // A result of 0 is PERMISSION_GRANTED. With permission, hotspots are cleared and searched
        // again only when there is no last location or locationFilter no longer considers it
        // actual. Without permission, hotspots are cleared and the selection is dropped.
        if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") == 0) {
            val location: HotspotLocation? = controller.lastLocation()
            if (location == null || !controller.locationFilter.isActual(location)) {
                controller.clearHotspots()
                controller.searchHotspots(updateVisitedState = false, legalRequired = false)
            }
        } else {
            controller.clearHotspots()
            controller.selectHotspot(null, false)
        }

        updateNotifier?.let {
            // Update info is requested on every resume, and the result is handed to the notifier
            // through UpdateInfoHandler.
            it.appUpdateManager.appUpdateInfo.addOnSuccessListener(UpdateInfoHandler(it))
        }
    }

    override fun onStart() {
        super.onStart()
        // Paired with onStop, which clears these subscriptions each time the activity stops.
        lifecycleDisposables.add(mirovikController.subscribe(mirovikSubscriber))
        val controller = mirovikController
        // Subscribing happens while holding the stateSubject monitor. An IllegalStateException is
        // logged and replaced by EmptyDisposable, so lifecycleDisposables always receives a
        // disposable.
        val stateDisposable: Disposable = try {
            synchronized(controller.stateSubject) {
                controller.stateSubject
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(mirovikStateObserver)
            }
        } catch (e: IllegalStateException) {
            Timber.e(e)
            EmptyDisposable.INSTANCE
        }
        lifecycleDisposables.add(stateDisposable)
    }

    override fun onStop() {
        super.onStop()
        // clear, unlike dispose, leaves the composite usable, so the next onStart can add
        // subscriptions to it again.
        lifecycleDisposables.clear()
        ServiceLocator.getInstance().popupManager.clear()
    }

    override fun onSplashFinished() {
        val configuration = viewModel.appConfiguration
        val events = viewModel.events
        // When sign-in is required and the current service is missing or not registered,
        // authorization opens. The flag passed is false in this branch, because requireSignIn is
        // true.
        if (configuration.oemParams.requireSignIn) {
            val service = viewModel.serviceManager.getCurrentService()
            if (service == null || !service.isRegistered()) {
                events.value = MainViewEvent.OpenAuthorization(!viewModel.appConfiguration.oemParams.requireSignIn)
                return
            }
        }
        val settings = viewModel.userSettings
        // A ready settings store with need_show_onboarding set sends the user to the home
        // destination. Anything else proceeds normally.
        if (settings.isReady() && settings.preferences.getBoolean("need_show_onboarding", false)) {
            events.value = MainViewEvent.OpenDestination("DESTINATION_SCREEN_HOME")
        } else {
            viewModel.proceed()
        }
    }

    override fun onSkipToHome() {
        viewModel.events.value = MainViewEvent.OpenDestination("DESTINATION_SCREEN_HOME")
    }

    override fun onMaybeLater() {
        viewModel.proceed()
    }

    /**
     * GDPR acceptance is stored first. An authorized user restarts the view model's flow, and
     * anyone else loads with GdprCallback.
     */
    override fun onTryForFreeClicked() {
        with(viewModel) {
            userSettings.preferences.edit()
                .putBoolean("GdprAccepted", true)
                .apply()

            if (isAuthorized()) {
                events.value = MainViewEvent.Restart()
            } else {
                load(GdprCallback(viewModel))
            }
        }
    }

    override fun onFragmentResult(
        fragment: BaseFragment?,
        resultCode: Int,
        data: Intent?
    ): Boolean {

        // Only SubscribeFragment and OnboardingFragment results return true. An AuthFragment
        // result is handled but still returns false, and any other fragment returns false.
        when (fragment) {
            is SubscribeFragment -> {
                handleSignInResult(resultCode)
                return true
            }
            is AuthFragment -> {
                handleDestinationResult(resultCode, data)
                return false
            }
            is OnboardingFragment -> {
                viewModel.proceed()
                return true
            }
        }
        return false
    }

    /** The splash's sign-in button: sign-in opens over the splash. */
    override fun onSignInClicked() {
        viewModel.events.value = MainViewEvent.OpenAuthorization(!appConfiguration.oemParams.requireSignIn)
    }

    /** The splash's consent was dismissed without being accepted: the app does not start. */
    override fun onDismissed() {
        finish()
    }

    /** The splash's retry after a failed connection: device authorization starts again. */
    override fun onRetry() {
        startAuthorization()
    }

    override fun onRestartRequested() {
        viewModel.events.value = MainViewEvent.Restart()
    }

    override fun onSubscribeClicked() {
        viewModel.events.value = MainViewEvent.OpenSubscription()
    }

    /**
     * The isInitialized checks mean callers that arrive before onCreate assigns the routers get
     * null rather than an UninitializedPropertyAccessException.
     */
    override fun getDialogRouterFragment(): RouterFragment? {
        return if (this::dialogRouterFragment.isInitialized) dialogRouterFragment else null
    }

    override fun getRouterFragment(): RouterFragment? {
        return if (this::routerFragment.isInitialized) routerFragment else null
    }

    /** The content router (screens open on it under the dialog router); null before onCreate set it up. */
    val router: RouterFragment?
        get() = getRouterFragment()

    /** The content router, under the name the home screens use. */
    val mainRouter: RouterFragment?
        get() = getRouterFragment()

    override fun getMirovikPopupPresenter(): MirovikPopupPresenter {
        return mirovikPopupPresenter
    }

    override fun isMirovikPopupAllowed(): Boolean {
        return mirovikPopupAllowed
    }


    /**
     * The deferred popup is shown at most once, because it is nulled right after show.
     */
    fun showDeferredMirovikPopup() {
        mirovikPopupAllowed = true
        val presenter = mirovikPopupPresenter
        val popup = presenter.deferredPopup
        if (popup != null) {
            Timber.tag("MirovikPopupPresenter").d("show deferred popup")
            presenter.show(popup, true)
            presenter.deferredPopup = null
        }
    }

    /**
     * The AppsFlyer path returns early, so its URIs never reach the standard resolver below.
     */
    fun handleDeepLink(intent: Intent?) {
        // Try AppsFlyer UDL (Deep Linking)
        if (appConfiguration.integrations().deepLinkHost().isNotEmpty() && intent?.data != null
            && intent.data.toString().contains(appConfiguration.integrations().deepLinkHost())) {
            AppsFlyerLib.getInstance().performOnDeepLinking(intent, this)
            return
        }

        // Try standard Deep Linking
        val uri: Uri? = intent?.data
            ?: intent?.extras?.getString("command")?.let { Uri.parse(it) }

        uri?.let { data ->
            val id = data.takeIf { it.isHierarchical }?.getQueryParameter("article_id") ?: data.toString()
                .substringAfter("article_id=")

            when {
                id.isArticleId -> {
                    disposables.add(loadArticleItems(id).subscribeQuietly())
                    // Clearing the intent keeps later getIntent calls from seeing the link again.
                    setIntent(null)
                }
            }

            // Every URI is also resolved here, even one already used for articles. A null result
            // or value opens nothing and leaves the intent in place.
            deepLinking.resolve(data)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { result ->
                    result?.value?.let {
                        navigationController.openDeepLink(routerFragment, dialogRouterFragment, it)
                        setIntent(null)
                    }
                }.apply {
                    disposables.add(this)
                }
        }
    }

    fun handleOpenDeeplinkExtra(intent: Intent?) {
        // A DeepLinkItem parcelled under "openDeeplink" opens directly, with no URI resolution.
        intent?.extras?.getParcelable<DeepLinkItem>("openDeeplink")?.let {
            navigationController.openDeepLink(routerFragment, dialogRouterFragment, it)
        }
    }


    /**
     * The dialog router takes priority over the content router. The result receives forwarded
     * activity and permission results.
     */
    fun findTopFragment(): Fragment? = when {
        dialogRouterFragment.stackSize() >= 1 -> dialogRouterFragment.topFragment
        routerFragment.stackSize() > 0 -> routerFragment.topBaseFragment
        else -> null
    }

    /**
     * This is true only when the last entry on the dialog stack is a SplashFragment.
     */
    fun isTopDialogShown() =
        dialogRouterFragment.stackSize() > 0 && indexOfSplashFragment() == dialogRouterFragment.stackSize() - 1


    fun indexOfSplashFragment(): Int {
        // The search runs from the bottom of the stack and returns the first SplashFragment's
        // index, or -1 when there is none.
        dialogRouterFragment.stack().forEachIndexed { index, fragment ->
            if (fragment is SplashFragment) return index
        }
        return -1
    }

    val splashFragment: BaseFragment? get() {
        val index = indexOfSplashFragment()
        return if (index == -1) null else dialogRouterFragment.stack()[index] as? BaseFragment
    }


    fun restoreAuthSession() {
        val currentService = serviceManager.getCurrentService()
        // This only runs with Auth0 enabled and a current service that exists but is not
        // authorized. Stored credentials are then fetched if valid. Otherwise the view model's
        // session is cleared.
        if (appConfiguration.integrations().isAuth0Enabled() && currentService != null && !currentService.isAuthorized()) {
            val account = Auth0(appConfiguration.integrations().auth0ClientId(), appConfiguration.integrations().auth0Domain())
            val client = AuthenticationAPIClient(account)
            val credentialsManager = CredentialsManager(client, SharedPreferencesStorage(this@Main))

            if (credentialsManager.hasValidCredentials()) {
                credentialsManager.getCredentials(CredentialsCallback())
            } else {
                viewModel.clearSession()
            }
        }
    }

    fun startAuthorization() {
        if (authorizationDialog == null) {
            // Cancelling the authorizer finishes this activity before running the base handling.
            authorizationDialog = object : DeviceAuthorizer(this, true) {
                override fun onCancelled() {
                    this@Main.finish()
                    super.onCancelled()
                }
            }.apply {
                connectionListener = RetryListener(this@Main)
                dismissListener = CancelListener(this@Main)
                successListener = AuthorizedCallback(this@Main)
                message = this@Main.resources.getString(R.string.dlg_authorization_required)
            }
        }
        val authorizer = authorizationDialog
        // The inProgress guard stops a second run while one is active. Every path below that does
        // work sets the flag, except the silent offline retry.
        if (authorizer != null && !authorizer.inProgress) {
            val url = authorizer.serviceUrl
            // An empty serviceUrl means the current service is used. Otherwise the first service
            // whose url matches is used.
            val service = if (TextUtils.isEmpty(url)) {
                authorizer.serviceManager.getCurrentService()
            } else {
                authorizer.serviceManager.services.values.firstOrNull { url == it.url }
            }
            // A known service completes at once without any network call. With no service, an
            // offline device either retries silently or shows a ConnectionErrorDialog, and an
            // online one runs authorize.
            if (service == null) {
                if (!NetworkUtils.isOnline()) {
                    if (authorizer.isSilent) {
                        authorizer.connectionListener?.onRetry()
                    } else {
                        authorizer.inProgress = true
                        ConnectionErrorDialog(authorizer.context).apply {
                            retryListener = RetryListener(authorizer)
                            cancelListener = CancelListener(authorizer)
                            message = authorizer.message
                        }.show()
                    }
                } else {
                    authorizer.inProgress = true
                    authorizer.authorize()
                }
            } else {
                authorizer.inProgress = true
                authorizer.complete(false)
            }
        }
    }

    fun handleSignInResult(resultCode: Int) {
        // Cancelling marks sign-in as declined. Any other result leaves the flag as it was, and
        // proceed runs either way.
        val declined = resultCode == RESULT_CANCELED
        with(viewModel) {
            if (declined) {
                SignInState.getInstance().setDeclined(true)
            }
            proceed()
        }
    }

    fun handleDestinationResult(resultCode: Int, data: Intent?) {
        val screen = data?.getStringExtra("DESTINATION_SCREEN_KEY")
        // Unlike handleSignInResult, this always overwrites the declined flag: true for result
        // code 2 and false for anything else. For example, code 2 with DESTINATION_SCREEN_SIGN_UP
        // sets declined, proceeds, and then opens authorization.
        val needAuth = resultCode == 2
        with(viewModel) {
            SignInState.getInstance().setDeclined(needAuth)
            if (screen == "DESTINATION_SCREEN_SIGN_UP") {
                proceed()
                events.value = MainViewEvent.OpenAuthorization(!appConfiguration.oemParams.requireSignIn)
            } else {
                proceed()
            }
        }
    }

    fun openStartScreen() {
        // A start screen opens only into an empty content router. Start-screen values other than
        // the three listed open nothing.
        if (!routerFragment.hasFragments()) {
            // The start screen chosen in the settings, else the brand's.
            when (repository.SettingsRepository(userPreferences.preferences).startScreen() ?: appConfiguration.oemParams.startScreen) {
                AppConfiguration.StartScreen.Home -> navigationController.openHome(routerFragment, "TopNews")
                AppConfiguration.StartScreen.Library -> navigationController.openLibrary(routerFragment)
                AppConfiguration.StartScreen.Catalog -> navigationController.openCatalog(routerFragment)
                else -> {
                }
            }
        }
    }

    /** Starts the screen over (Retry of the no-internet dialog): splash and device registration again. */
    fun recreateContent() {
        recreate()
    }

    fun showNoInternetDialog() {
        // Each call builds a new dialog and replaces the stored reference. Retry and Cancel go to
        // the listener objects given here.
        noInternetDialog = AlertDialog.Builder(this, R.style.Theme_App_Light_Dialog_Alert)
            .apply {
                setTitle(R.string.error_dialog_title)
                setMessage("You need internet for the first launch")
                setPositiveButton(R.string.btn_retry, RetryClickListener(this@Main))
                setNegativeButton(R.string.btn_cancel, CancelClickListener(0, this@Main))
            }.create()
        noInternetDialog?.show()
    }

    fun showMigrationSignInDialog() {
        if (migrationSignInDialog != null) return
        // show returns the dialog it displayed, which becomes the guard value checked at the top
        // of this method.
        migrationSignInDialog = AlertDialog.Builder(this)
            .setMessage(getString(R.string.migration_sign_in, appConfiguration.appName))
            .setPositiveButton(R.string.sing_in, MigrationSignInClickListener(this@Main))
            .setNegativeButton(R.string.btn_cancel, MigrationCancelClickListener(this@Main))
            .show()
    }


    fun setMirovikProgressVisible(visible: Boolean) {
        if (visible) {
            if (loadingDialog == null) {
                val builder = AlertDialog.Builder(this)
                val view = ViewUtils.inflater(this).inflate(R.layout.dialog_search_hotspot_progress, null)
                builder.setView(view)
                val dialog = builder.create()
                // Tapping outside cancels the dialog. The transparent window background leaves
                // only the inflated progress layout visible.
                dialog.setCanceledOnTouchOutside(true)
                dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                loadingDialog = dialog
            }
            loadingDialog?.show()
        } else {
            loadingDialog?.dismiss()
        }
    }


    fun loadArticleItems(articleId: String): Completable {
        val service = serviceManager.getCurrentService()
        // This map holds only socialProfileId, and the loop below adds it after the fixed
        // parameters.
        val params = hashMapOf("socialProfileId" to oemParams.socialProfileId)

        val request = ApiRequest(service, "articles/GetItems")
        request.addParam("articles", articleId)
        request.addParam("pages", "")
        request.addParam("options", "1")
        request.addParam("comment", "LatestByAll")
        request.addParam("viewType", "bookmarks")
        for (key in params.keys) {
            request.addParam(key, params[key])
        }

        // The response is mapped on the computation scheduler and handed to ArticleItemsHandler on
        // the main thread. ignoreElement and onErrorComplete make the Completable complete
        // normally whether the request succeeds or fails.
        return request.execute()
            .observeOn(Schedulers.computation())
            .map(DeepLinkInsetsHandler())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess(ArticleItemsHandler(this))
            .doOnError(DeepLinkInsetsHandler())
            .ignoreElement()
            .onErrorComplete()
    }


    private class CredentialsCallback : Callback<Credentials, CredentialsManagerException> {
        override fun onSuccess(result: Credentials) {
        }

        override fun onFailure(error: CredentialsManagerException) {
        }
    }

}
