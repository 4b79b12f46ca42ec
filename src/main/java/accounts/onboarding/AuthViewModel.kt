package accounts.onboarding

import app.analytics3.CompositeAnalyticsTracker
import app.authorization.AuthorizationManager
import app.catalog3.ProviderRegistry
import app.providers.AppConfiguration
import app.providers.ContextHelper
import bus.EventBus
import com.google.gson.JsonObject
import com.evsanor.android.core.ServiceManager
import com.evsanor.android.core.net.ApiRequestBuilder
import events.CancelAuthorizationEvent
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import presenter.BasePresenter
import presenter.PresenterAction as ViewEvent
import presenter.PresenterState as ViewState
import services.DefaultServices
import app.accounts.AccountProvider as BaseProvider

class AuthViewModel(
    val analyticsService: CompositeAnalyticsTracker,
    val appConfiguration: AppConfiguration,
    val generalInfo: ContextHelper,
    val serviceManager: ServiceManager,
    private val deviceAuthorizationManager: AuthorizationManager,
    private val clientConfigRepository: ProviderRegistry
) : BasePresenter() {

    var isFormValid = false
    var lastLogonName: String? = null
    var selectedAccountKey: String? = null
    var lastPassword: String? = null
    var lastSessionToken: String? = null
    var isNewsOptedIn = false
    var isAccountLinked = false
    var isEmailVerified = false
    var isBackEnabled = false
    var isOnFirstStep = false
    var isSigningIn = false
    var isPasswordRecovery = false
    var isSocialSignIn = false
    var isRegistration = false
    /** The screen was opened for a promotion (sign-in skipped to the e-mail form). */
    var isPromoOptedIn = false
    /** The screen was opened to show the onboarding text of a pending password recovery. */
    var isRecoveryPending = false
    /** The screen was opened on the way back to a payment. */
    var isLoading = false
    /** Onboarding pages are dropped even when they were skipped before. */
    var forceSkipOnboarding = false
    /** The screen's arguments go on to the registration it opens (DialogClickHandler); else it starts afresh. */
    var passArguments = false
    private val disposables = io.reactivex.disposables.CompositeDisposable()

    private val formState = MutableStateFlow(AuthorizationState())

    /** The sign-in form's state: whether a sign-in is running (the form is disabled meanwhile). */
    val state: StateFlow<AuthorizationState>
        get() = formState
    /**
     * Read once when constructed, so later settings changes are not seen here.
     */
    private val configEnabled = appConfiguration.settings.enabled

    init {
        // Fires once per view model instance, not on every screen show.
        analyticsService.trackSignInView()
    }

    override fun onCleared() {
        disposables.clear()
    }

    override fun initialState(): ViewState {
        return RecoveryState.Idle
    }

    override fun handleEvent(event: ViewEvent) {
        // The cast throws ClassCastException for any event that is not a ProviderAction.
        when (val action = event as ProviderAction) {
            is ProviderAction.RecoveryAction -> initiateRecovery(action.userName)
            is ProviderAction.OnServiceChangeRequired -> changeService(action.provider)
            ProviderAction.Initial -> sendAction(
                ProviderOptionsAction.SocialOptionProvided(
                    clientConfigRepository.getProviders("signIn")
                )
            )
            ProviderAction.Cancelled -> EventBus.instance.post(CancelAuthorizationEvent(serviceManager.getCurrentService()))
            // The provider is null when no "manageAccount" entry matches selectedAccountKey,
            // including when the key is null.
            ProviderAction.Loading -> updateState(
                RecoveryState.SocialProviderState(
                    clientConfigRepository.getProviders("manageAccount")[selectedAccountKey]
                )
            )
            is ProviderAction.SocialNetworkActivityResult -> clientConfigRepository.onActivityResult(
                action.requestCode,
                action.resultCode,
                action.data
            )
            // Resets only the "manageAccount" providers, not the "signIn" ones.
            ProviderAction.Reset -> clientConfigRepository.getProviders("manageAccount").values.forEach { provider ->
                provider.reset()
            }
        }
    }

    private fun initiateRecovery(userName: String) {
        // InProgress is set before the request starts; the result replaces it with RecoverySent or
        // RecoveryFailed.
        updateState(RecoveryState.Pending)
        val json = JsonObject()
        json.addProperty("logonName", userName)
        val request = ApiRequestBuilder(DefaultServices.current(), "auth/RecoverPassword")
        request.body = json.toString()
        val completable = io.reactivex.internal.operators.completable.CompletableFromSingle(request.execute())
        val observer = io.reactivex.internal.observers.CallbackCompletableObserver(
            { updateState(RecoveryState.RecoveryStateError(it)) },
            { updateState(RecoveryState.RecoveryStateSuccess(userName)) }
        )
        completable.subscribe(observer)
        disposables.add(observer)
    }

    /**
     * The device is deauthorized before switching. On failure OnServiceChanged carries null
     * instead of config, so receivers must handle null.
     */
    private fun changeService(config: BaseProvider) {
        val single = io.reactivex.internal.operators.single.SingleFromCallable { deviceAuthorizationManager.deauthorize() }.subscribeOn(io.reactivex.schedulers.Schedulers.io())
        val observer = io.reactivex.internal.observers.ConsumerSingleObserver<Any?>(
            {
                sendAction(ProviderOptionsAction.OnServiceChanged(config))
            },
            {
                sendAction(ProviderOptionsAction.OnServiceChanged(null))
            }
        )
        single.subscribe(observer)
        disposables.add(observer)
    }

    /**
     * A command of the screen. Initialize (the app's first start is not completed): the sign-in
     * starts clean, so providers forget any sign-in begun before.
     */
    fun onCommand(command: AuthorizationCommand) {
        when (command) {
            AuthorizationCommand.Initialize -> dispatch(ProviderAction.Reset)
        }
    }

    /**
     * Signs in with the form's email, password and device name. The form is loading meanwhile;
     * success closes the screen with RESULT_OK, a failure leaves the form as it was and shows the error.
     */
    fun signIn(userName: String, password: String, clientName: String) {
        formState.value = AuthorizationState(isLoading = true)
        val single = io.reactivex.internal.operators.single.SingleFromCallable {
            deviceAuthorizationManager.signIn(userName, password, clientName)
        }.subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        val observer = io.reactivex.internal.observers.ConsumerSingleObserver<Any?>(
            {
                formState.value = AuthorizationState(isLoading = false)
                sendEvent(AuthorizationEvent.Finish(android.app.Activity.RESULT_OK, false))
            },
            {
                timber.log.Timber.e(it)
                formState.value = AuthorizationState(isLoading = false)
                sendEvent(AuthorizationEvent.SignInFailed(it))
            }
        )
        single.subscribe(observer)
        disposables.add(observer)
    }

    /** A screen action (AuthorizationFragment's name for dispatch). */
    fun onAction(action: ProviderAction) {
        dispatch(action)
    }

    /** A screen action (the recovery form's name for dispatch). */
    fun dispatchEvent(action: ProviderAction) {
        dispatch(action)
    }

    /** Sends the password recovery mail for this logon name. */
    fun recoverPassword(userName: String) {
        dispatch(ProviderAction.RecoveryAction(userName))
    }

    /**
     * True only while no sign-in is running, sign-in is enabled in config, and a sign-in service
     * exists.
     */
    fun isSignInAvailable() = !isSigningIn && appConfiguration.signIn.enabled && serviceManager.getSignInService() != null

}
