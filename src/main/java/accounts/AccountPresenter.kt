/*
 * Turns view events and background notifications into ViewState updates for an account screen,
 * with every result going out through setState. The init block wires up two subscriptions: one for
 * authorized login requests and one for reachability data. It also starts a reachability check.
 * The service field is the state they share: login events and selection set it, ClearService or a
 * logout after deauthorization clears it, and Proceed, ShowServiceInfo and the DELETE request read
 * it. onDestroy disposes the subscriptions, and none of them can call setState after that.
 */
package accounts

import androidx.lifecycle.viewModelScope
import app.analytics3.CompositeAnalyticsTracker
import app.authorization.AuthorizationManager
import app.catalog.TrialEligibilityService
import app.catalog3.ProviderRegistry
import app.di.ServiceLocator
import app.ui2.ReachabilityRefreshTask as ReachabilityCheckTask
import app.ui2.ServiceReachability
import app.events.LoginRequestEvent
import com.evsanor.android.core.Service
import com.evsanor.android.core.net.ApiRequestBuilder
import bus.EventBus
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Completable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import presenter.BasePresenter
import presenter.PresenterAction as PresenterEvent

class AccountPresenter(
    serviceReachability: ServiceReachability,
    trialEligibilityService: TrialEligibilityService,
    private val analyticsTracker: CompositeAnalyticsTracker,
    @JvmField val deviceAuthorizationManager: AuthorizationManager,
    private val socialSignInManager: ProviderRegistry
) : BasePresenter() {

    /**
     * A null value means no account is selected; Proceed then reports ErrorState and
     * ShowServiceInfo does nothing.
     */
    @JvmField var service : Service? = null
    private val subscriptions = CompositeDisposable()
    /**
     * The service manager is resolved on first use, not while the presenter is being built.
     */
    @JvmField val accountManagerLazy = lazy { ServiceLocator.getInstance().getServiceManager() }
    private val notificationCenterLazy = lazy { ServiceLocator.getInstance().getMirovikController() }

    init {
        /** Take over the service of every authorized login request. */
        subscriptions += EventBus
            .listen(LoginRequestEvent::class.java)
            .filter { it.service.isAuthorized }
            .subscribe {
                // The filter above lets only authorized services through, so an unauthorized login
                // request never replaces the current selection.
                service = it.service
                setState(ViewState.ReadyState)
            }
        // Reload the list whenever reachability data arrives; start the updates if nobody listens yet
        subscriptions += synchronized(serviceReachability.servicesSubject) {
            // Holding the subject's lock keeps another subscriber from slipping in between this
            // observer check and the subscribe below.
            if (!serviceReachability.servicesSubject.hasObservers()) {
                serviceReachability.refreshIfStale()
            }
            serviceReachability.servicesSubject
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { setState(ViewState.ListLoadedState()) }
        }
        serviceReachability.lastFetchTime = 0L
        // The check task is queued only when the locator returns an instance; lastFetchTime is
        // zeroed in either case.
        if (ServiceLocator.getInstance() != null) {
            serviceReachability.executor.execute(ReachabilityCheckTask(serviceReachability, true))
        }

        // This runs once for each presenter constructed.
        analyticsTracker.finishOnboarding()
    }

    override fun onDestroy() {
        subscriptions.dispose()
    }

    override fun createCallback() = EmptyCallback.INSTANCE

    override fun handleEvent(event: PresenterEvent) {
        // Any event that is not a ViewEvent makes this cast throw a ClassCastException.
        when (val viewEvent = event as ViewEvent) {
            is ViewEvent.ServiceSelected -> {
                // The selection is taken only if it is non-null and the account manager finds its
                // id. Otherwise the state goes to ReadyState and the previous service stays
                // selected.
                viewEvent.service?.takeIf { accountManagerLazy.value.findServiceById(it.id) != null }?.let {
                    service = it
                    setState(ViewState.AccountState(it.id))
                } ?: setState(ViewState.ReadyState)
            }
            ViewEvent.ClearService -> {
                service = null
            }
            ViewEvent.Proceed -> {
                // When a service is selected, Proceed changes nothing here.
                if (service == null) setState(ViewState.ErrorState)
            }
            ViewEvent.DeauthorizeAccount -> {
                // ignoreElement drops the response, so only success or failure of the DELETE
                // matters. The local cleanup inside andThen runs only after the request succeeds.
                subscriptions += ApiRequestBuilder(service, "v1/accounts/current").apply {
                    method = "DELETE"
                }.execute().ignoreElement()
                .andThen(Completable.fromAction {
                    analyticsTracker.setNotificationsEnabled2(true)
                    service?.let {
                        // The second argument is true exactly when the service is not authorized.
                        deviceAuthorizationManager.deauthorize(it, !it.isAuthorized)
                        // When deauthorization leaves no active account, the default is
                        // registered.
                        if (accountManagerLazy.value.getActiveAccount() == null)
                            deviceAuthorizationManager.registerDefault()
                    }
                }).doOnSubscribe { setState(ViewState.LoadingState(true)) }
                .doFinally { setState(ViewState.LoadingState(false)) }
                .subscribe({
                    // After success, a logged-out user clears the selection and goes to IdleState,
                    // and a logged-in one goes to ReadyState. Any error from the request or the
                    // cleanup gives ErrorState, and doFinally ends the loading state either way.
                    when {
                        !accountManagerLazy.value.isLoggedIn() -> {
                            service = null
                            setState(ViewState.IdleState)
                        }
                        else -> setState(ViewState.ReadyState)
                    }
                }, { setState(ViewState.ErrorState) })
            }
            ViewEvent.DisableNotifications -> {
                // Deauthorization sets this same flag to true.
                analyticsTracker.setNotificationsEnabled2(false)
            }
            ViewEvent.ShowServiceInfo -> {
                service?.run {
                    setState(ViewState.ServiceInfoState(getName(), getDisplayServiceName()))
                }
            }
            ViewEvent.ConfirmDeauthorize -> {
                // The coroutine gets this presenter and runs on Dispatchers.Default inside
                // viewModelScope, so it is cancelled together with that scope.
                @Suppress("UNCHECKED_CAST")
                viewModelScope.launch(Dispatchers.Default, block = DeauthorizeAccountConfirmCoroutine(this, null) as suspend kotlinx.coroutines.CoroutineScope.() -> Unit)
            }
            is ViewEvent.ActivityResult -> {
                val notificationCenter = notificationCenterLazy.value
                // Only these two result codes trigger the hotspot search.
                if (viewEvent.resultCode == 22001 || viewEvent.resultCode == 22002) {
                    notificationCenter.searchHotspots(false, false)
                }
                // Every activity result is forwarded, including those that triggered the search
                // above.
                socialSignInManager.onActivityResult(
                    viewEvent.requestCode,
                    viewEvent.resultCode,
                    viewEvent.data
                )
            }
        }
    }
}
