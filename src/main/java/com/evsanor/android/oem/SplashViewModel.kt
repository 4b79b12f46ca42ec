/*
 * Decides at creation whether the splash starts as loading or closed. It reads configuration and
 * the stored flags is_splash_passed and last_time_splash_login_shown, which skipSplash and
 * beginAuthorization write. Its init subscribes to login requests and account changes on the event
 * bus. These subscriptions and the lookup in updateIssueState all go into disposables, which
 * onCleared clears. Results reach the screen through splashState and splashUiState.
 */
package com.evsanor.android.oem

import account.AccountChangeEvent
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.authorization.AuthorizationManager
import bus.EventBus
import com.evsanor.android.core.Service
import com.evsanor.android.core.ServiceManager
import app.providers.AppConfiguration
import app.providers.UserSettings
import deviceauth.ConnectionType
import deviceauth.DeviceAuth
import app.events.LoginRequestEvent
import app.prefs.PreferenceUtils
import services.DefaultServices
import splash.IssueStateSource
import app.main.SplashState
import app.ui2.SubscriptionState
import bundle.sync.SubscriptionEntry
import java.util.Date

/**
 * Handles splash screen control
 */
class SplashViewModel(
    val appConfiguration: AppConfiguration,
    val userSettings: UserSettings,
    val serviceManager: ServiceManager,
    private val deviceAuthorizationManager: AuthorizationManager
) : ViewModel() {
    val splashState = MutableLiveData<SplashState>()
    val disposables = io.reactivex.disposables.CompositeDisposable()

    val splashUiState = MutableLiveData<MainViewEvent>()

    /** What Main is to do next (open sign-in, a destination, restart …); MainEventHandler acts on it. */
    val events = MutableLiveData<MainViewEvent>()

    init {
        // The state is Loading when the app is disabled or login must be shown. Otherwise it is
        // Closed once the splash was passed or is disabled, and Loading if not.
        val splashState = if (!appConfiguration.general.enabled || shouldShowLogin()) SplashState.Loading
        else if (userSettings.preferences.getBoolean("is_splash_passed", false) || !appConfiguration.splash.enabled) SplashState.Closed
        else SplashState.Loading

        // postValue can be called from any thread, and the value is applied later on the main
        // thread.
        this.splashState.postValue(splashState)

        with(EventBus.instance) {
            ofType(LoginRequestEvent::class.java)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .run {
                    subscribe {
                        beginAuthorization()
                    }.also(disposables::add)
                }

            ofType(AccountChangeEvent::class.java)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe { updateIssueState() }
                .also(disposables::add)
        }
    }

    fun beginAuthorization() {
        with(splashState) {
            // Only the first switch to Authorization is recorded; repeated requests while already
            // in it do nothing.
            if (value != SplashState.Authorization) {
                postValue(SplashState.Authorization)
                val currentTimeMillis = System.currentTimeMillis()
                // shouldShowLogin's EveryDay and Once checks read this timestamp.
                userSettings.preferences.edit().putLong("last_time_splash_login_shown", currentTimeMillis).apply()
            }
        }
    }

    override fun onCleared() {
        disposables.clear()
    }

    /**
     * Updates splash state to remove splash content
     */
    fun skipSplash() {
        PreferenceUtils.putBoolean(userSettings.preferences, "is_splash_passed", true)
        // Posting only on a change avoids sending observers a second Closed.
        SplashState.Closed.apply {
            if (splashState.value != this)
                splashState.postValue(this)
        }
    }

    fun shouldShowLogin(): Boolean {
        // A null current service counts as false, and the rest of the check runs only when this is
        // false.
        val onlyAnonymous = serviceManager.currentService()?.isAuthorized ?: false
        if (!onlyAnonymous && appConfiguration.splash.enabled &&
            userSettings.preferences.getBoolean("need_to_show_splash_login", true)
        ) {
            with(appConfiguration.splash) {
                when (frequency) {
                    AppConfiguration.ShowFrequency.EveryTime -> return true
                    AppConfiguration.ShowFrequency.EveryDay -> {
                        // 86400000 ms in a day
                        if (System.currentTimeMillis() - userSettings.preferences.getLong("last_time_splash_login_shown", 0L) >= days * 86400000)
                            return true
                    }
                    AppConfiguration.ShowFrequency.Once ->
                        if (userSettings.preferences.getLong("last_time_splash_login_shown", 0L) == 0L) return true
                    AppConfiguration.ShowFrequency.Never -> {
                    }
                }
            }
        }

        return false
    }

    fun checkDeviceAuthorization(callback: (ConnectionType) -> Unit) {
        if (userSettings.isSignedIn) {
            val service: Service = DefaultServices.defaultService()

            // disposables is the same set that onCleared clears.
            DeviceAuth.getInstance().authorize(service, disposables, callback)
        } else callback(ConnectionType.UNKNOWN)
    }

    fun resetAuthorization() {
        val service = serviceManager.currentService()
        // The current service, possibly null, is deauthorized before the default registration
        // replaces it.
        deviceAuthorizationManager.deauthorize(service, false)
        deviceAuthorizationManager.registerDefault()
    }

    fun updateIssueState() {
        // IssueStateSource runs on the io scheduler, and its result is delivered on the main
        // thread.
        val single = io.reactivex.internal.operators.single.SingleFromCallable(IssueStateSource())
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        val observer = io.reactivex.internal.observers.BiConsumerSingleObserver<SubscriptionState> { state, _ ->
            if (state == null) return@BiConsumerSingleObserver
            // The first active subscription's time, as a Date, takes priority over the expiry
            // date.
            val days = when {
                state.activeSubscriptions.isNotEmpty() ->
                    SubscriptionState.daysUntil(
                        (state.activeSubscriptions.first() as SubscriptionEntry)
                            .time
                            .let(::Date)
                    )
                else -> SubscriptionState.daysUntil(state.expiryDate)
            }

            splashUiState.postValue(
                MainViewEvent.LoadedState(
                    daysLeft = days,
                    expired = state.isExpired,
                    loading = !state.isLoaded
                )
            )
        }
        single.subscribe(observer)
        // Adding the observer lets onCleared dispose a lookup that is still running.
        disposables.add(observer)
    }

    /** True when the current service is signed in. */
    fun isAuthorized(): Boolean = serviceManager.currentService()?.isAuthorized ?: false

    /**
     * Leaves the splash: it is marked as passed and closed, and Main opens the start screen
     * (ViewStateObserver on Closed).
     */
    fun proceed() {
        skipSplash()
    }

    /**
     * Asks how this device is authorized for the signed-in user, and hands the answer to
     * [callback] (SplashCallback, GdprCallback), which moves the splash on.
     */
    fun load(callback: (ConnectionType) -> Unit) {
        checkDeviceAuthorization(callback)
    }

    /** Loads again after an app update, as at the first start. */
    fun reload() {
        // value is set synchronously, which LiveData allows only on the main thread.
        splashState.value = SplashState.Loading
        load(main.SplashCallback(this))
    }

    /**
     * Drops the session whose stored credentials are no longer valid: the current service is
     * deauthorized and the default one registered in its place.
     */
    fun clearSession() {
        resetAuthorization()
    }
}
