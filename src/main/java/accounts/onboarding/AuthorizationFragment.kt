/*
 * Runs the sign-in screen, built on a ViewFlipper that holds an onboarding page with social
 * provider buttons, the email form and a password recovery page. bindViews copies the launch
 * arguments into the view model first. It then starts view-lifecycle collectors for the view
 * model's state, events and recovery results, and wires the pages. A provider click goes to
 * handleAuthorization, which either flips to the email form or runs the provider's authorize flow
 * and registers the returned key through a device authorizer. submitForm checks the fields and the
 * connection before calling viewModel.signIn. finishWithResult hands the outcome to a
 * result-handling fragment or activity, then closes the screen.
 */
package accounts.onboarding

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.InputType
import android.text.Spannable
import android.text.TextUtils
import android.text.style.URLSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewModelScope
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputLayout
import com.nacion2.xalokpaper2.R
import app.web.ViewBindingFragment as BaseFragment
import databinding.AuthorizationFormBinding
import databinding.AuthorizationSocialBinding
import device.DeviceInfo
import app.di.ServiceLocator
import app.ui2.ConnectionErrorDialog
import app.ui2.DialogFactory as UserNotification
import email.EmailAccountProvider
import errors.AuthorizationErrorHandler
import extensions.hide
import extensions.show
import forms.hideKeyboard
import forms.text
import app.subscriptions.ComponentHolder
import app.subscriptions.AppComponentImpl as DaggerComponentHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import links.LinkSupport
import app.navigation.ActivityResultHandler
import navigation.FragmentResultHandler
import app.navigation.LoginFlowFactory as NavigationController
import app.authorization.DeviceAuthorizer
import accounts.onboarding.AuthViewModel as AuthorizationViewModel
import app.accounts.AccountProvider
import strings.TextUtil
import windows.SoftInputHelper

/**
 * Also acts as the email consent callback: a changed option ends the screen with RESULT_OK through
 * the non-nested path.
 */
class AuthorizationFragment : BaseFragment<AuthorizationSocialBinding>(), EmailConsentFragment.Callback2 {

    /**
     * Created lazily with the factory in viewModelProvider. That lateinit is only set in onAttach,
     * so any read of viewModel before attach throws UninitializedPropertyAccessException.
     */
    val viewModel by viewModels<AuthorizationViewModel> { viewModelProvider }
    /**
     * Set by skipOnboarding once the first flipper page is removed. The later skip calls only run
     * while this is false, unless the view model forces a skip. It is also required before
     * setupDialogButtons shows the toolbar skip button.
     */
    private var onboardingSkipped = false
    /**
     * Both lateinits are filled from the app component in onAttach.
     */
    lateinit var viewModelProvider: ViewModelProvider.Factory
    lateinit var userNotification: UserNotification

    lateinit var authManager: DeviceAuthorizer
    /**
     * Bound in bindViews from the screen's root view, so the form's views must sit somewhere under
     * that root.
     */
    lateinit var authorizationForm: AuthorizationFormBinding

    /**
     * onSaveInstanceState stores the id of the visible flipper page under this key.
     */
    private val restoreViewStateKey = "Restore_View_State_Key"
    /**
     * The request code passed to showSignUp when the sign-up screen is opened from here.
     */
    private val loginRequestCode: Int = 2099


    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> AuthorizationSocialBinding
        get() = AuthorizationSocialBinding::inflate

    /**
     * Order matters here: the argument flags are written into the view model before the collectors
     * start and before any view setup reads them.
     */
    override fun AuthorizationSocialBinding.bindViews() {
        hideKeyboard(rootView)
        viewModel.analyticsService.onScreenShown()

        authorizationForm = AuthorizationFormBinding.bind(binding.rootView)

        // The argument keys map onto view-model fields of other names. "show_skip_button" becomes
        // isFormValid (skip buttons), "SERVER_URL" becomes lastLogonName, "username" becomes
        // lastSessionToken (prefilled user name), "navigate_to_trial_dialog" becomes
        // isBackEnabled, "toLocalStore" becomes isAccountLinked and "open_bookmarks" becomes
        // isEmailVerified. A missing boolean key reads as false.
        arguments?.let {
            val isUserSigningUp = it.getBoolean("is_user_signing_up", false)
            val showSkipButton = it.getBoolean("show_skip_button", false)
            val serverUrl = it.getString("SERVER_URL")
            // Sign-in mode is on whenever TextUtil.hasValue accepts the SERVER_URL argument.
            val isSigningIn = TextUtil.hasValue(serverUrl)
            // containsKey is true even when "username" was stored as null. So the mere presence of
            // that key puts the screen into close-button mode and skips the provider request.
            val isPromoOptedIn =
                isSigningIn || it.getBoolean("is_skipping_to_email_login", false) || it.containsKey("username")
            val isOnFirstStep = it.getBoolean("recovery_password", false)
            val isRecoveryPending = it.getBoolean("show_onboarding_text", false)
            val selectedAccountKey = it.getString("provider")
            val isBackEnabled = it.getBoolean("navigate_to_trial_dialog", false)
            val isLoading = it.getBoolean("return_to_payment", false)
            val lastLogonName = it.getString("username")
            val lastPassword = it.getString("password")
            val isAccountLinked = it.getBoolean("toLocalStore", false)
            val isEmailVerified = it.getBoolean("open_bookmarks", false)

            val authorizationViewModel = viewModel
            authorizationViewModel.isNewsOptedIn = isUserSigningUp
            authorizationViewModel.isFormValid = showSkipButton
            authorizationViewModel.lastLogonName = serverUrl
            authorizationViewModel.isSigningIn = isSigningIn
            authorizationViewModel.isPromoOptedIn = isPromoOptedIn
            authorizationViewModel.isOnFirstStep = isOnFirstStep
            authorizationViewModel.isRecoveryPending = isRecoveryPending
            authorizationViewModel.selectedAccountKey = selectedAccountKey
            authorizationViewModel.isBackEnabled = isBackEnabled
            authorizationViewModel.isLoading = isLoading
            authorizationViewModel.lastSessionToken = lastLogonName
            authorizationViewModel.lastPassword = lastPassword
            authorizationViewModel.isAccountLinked = isAccountLinked
            authorizationViewModel.isEmailVerified = isEmailVerified
            // Initialize is sent only while the app's startup is not yet completed.
            if (!authorizationViewModel.appConfiguration.startup.isCompleted) {
                authorizationViewModel.onCommand(AuthorizationCommand.Initialize)
            }
        }

        val stateOwner = viewLifecycleOwner
        val state = viewModel.state
        // repeatOnLifecycle cancels the collection on stop and starts it again on each start, so
        // loading changes only reach the views while they are visible.
        stateOwner.lifecycleScope.launch {
            stateOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                state.collect { setLoadingState(it.isLoading) }
            }
        }

        val eventsOwner = viewLifecycleOwner
        eventsOwner.lifecycleScope.launch {
            eventsOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Only these four event types have an effect; any other event is dropped.
                viewModel.events.collect { event ->
                    when (event) {
                        is AuthorizationEvent.ProviderSelected -> handleAuthorization(event.provider)
                        is AuthorizationEvent.Finish -> finishWithResult(event.resultCode, event.nestedCall)
                        is AuthorizationEvent.SignInFailed -> showSignInError(event.error)
                        is ProviderOptionsAction.SocialOptionProvided -> showProviders(event.map)
                        else -> Unit
                    }
                }
            }
        }

        // The recovery page's answer: sent, back to the form with the user name; failed, the error.
        eventsOwner.lifecycleScope.launch {
            eventsOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiState.collect { recovery ->
                    when (recovery) {
                        is RecoveryState.RecoveryStateSuccess -> {
                            setRecoveryLoading(false)
                            authorizationForm.authorizationUserName.editText?.setText(recovery.userName)
                            // the flipper's page holding the form (the form binding is bound on the screen's root)
                            var formPage: View = authorizationForm.authorizationUserName
                            // Climbs from the user name field to the ancestor that is a direct
                            // child of the flipper. Each parent is cast to View, so the field must
                            // be inside the flipper.
                            while (formPage.parent !== binding.viewFlipper) formPage = formPage.parent as View
                            binding.viewFlipper.displayedChild = binding.viewFlipper.indexOfChild(formPage)
                            focusEmptyField()
                            // Resetting to Idle leaves a value that the when ignores, so
                            // collecting the current value again after a restart does nothing.
                            viewModel.updateState(RecoveryState.Idle)
                        }
                        is RecoveryState.RecoveryStateError -> {
                            setRecoveryLoading(false)
                            showSignInError(recovery.error)
                            viewModel.updateState(RecoveryState.Idle)
                        }
                        else -> Unit
                    }
                }
            }
        }

        binding.apply {
            authorizationForm.authorizationPassword.editText?.setOnEditorActionListener(
                AuthFormEditorActionListener(
                    this@AuthorizationFragment
                )
            )

            authorizationDialogToolbar.apply {
                dialogTitle.hide()
                // There are two modes. With sign-in available, no promo flag and onboarding
                // enabled, the onboarding page stays and gets the dialog buttons. Otherwise only a
                // close button shows (it cancels), back is hidden, and the onboarding page is
                // removed so the form shows directly.
                if (viewModel.isSignInAvailable() && !viewModel.isPromoOptedIn && !viewModel.appConfiguration.onboarding.isDisabled) {
                    setupDialogButtons()
                    viewFlipper.addOnLayoutChangeListener(
                        LayoutChangeListener(this@AuthorizationFragment)
                    )
                } else {
                    dialogClose.apply {
                        show()
                        setImageResource(R.drawable.ic_close)
                        setOnClickListener { finishWithResult(Activity.RESULT_CANCELED, false) }
                    }
                    dialogBack.hide()
                    if (viewModel.forceSkipOnboarding || !onboardingSkipped) {
                        skipOnboarding()
                    }
                    authorizationOnboarding.onboardingAuthorizationProgress.hide()
                    focusEmptyField()
                }
            }

            // These bindings are nullable, so each is hidden only where the inflated layout has
            // it.
            if (DeviceInfo.isTablet()) {
                signInLabel?.visibility = View.GONE
                signInDivider?.visibility = View.GONE
            }

            authorizationForm.authorizationBtnSignup.apply {
                // The sign-up button shows only outside sign-in mode, when there is no active
                // service or the service is inactive or a trial, and when authorization is not
                // external-only. Example: an active paid service hides it.
                if (!viewModel.isSigningIn) {
                    val currentService = viewModel.serviceManager.activeService()

                    if ((currentService == null || !currentService.isActive() || currentService.isTrial) &&
                        !viewModel.appConfiguration.authorization.isExternalOnly
                    ) {
                        show()
                        setOnClickListener {
                            ServiceLocator.getInstance().navigationController.showSignUp(dialogRouter, null, loginRequestCode)
                        }
                    } else {
                        hide()
                    }
                } else {
                    hide()
                }
            }

            val isTablet = DeviceInfo.isTablet()
            val logo = rootView.findViewById<View>(R.id.logo1)
            val gradient = rootView.findViewById<View>(R.id.gradient_background)

            // Both listeners share one AnchorAlignAction. They are registered only when the logo
            // and the gradient both exist and the gradient is visible.
            if (gradient != null && logo != null && gradient.visibility == View.VISIBLE) {
                val action = AnchorAlignAction(logo, gradient, isTablet)
                rootView.viewTreeObserver.addOnPreDrawListener(
                    GradientPreDrawListener(action)
                )
                rootView.viewTreeObserver.addOnScrollChangedListener(
                    GradientScrollListener(action)
                )
            }

            // The agreement string is parsed as HTML, and a new URLSpan with the same URL is added
            // over each link's range. The movement method from LinkSupport handles the clicks.
            rootView.findViewById<TextView>(R.id.user_agree_text)?.apply {
                movementMethod = LinkSupport.create(activity)
                val text = HtmlCompat.fromHtml(
                    getString(R.string.onboarding_authorization_agree_text),
                    HtmlCompat.FROM_HTML_MODE_LEGACY
                ) as Spannable
                val spans = text.getSpans(0, text.length, URLSpan::class.java)
                for (urlSpan in spans) {
                    val startPos = text.getSpanStart(urlSpan)
                    val endPos = text.getSpanEnd(urlSpan)
                    text.setSpan(
                        URLSpan(urlSpan.url), startPos, endPos,
                        0
                    )
                }
                setText(text)
            }

            // With social sign-in on and no promo flag, providers are requested through Initial
            // and come back as SocialOptionProvided, which goes to showProviders. Without sign-in,
            // the onboarding page is dropped instead.
            if (!viewModel.isPromoOptedIn && viewModel.appConfiguration.authorization.isSocialEnabled) {
                if (viewModel.isSignInAvailable()) {
                    viewModel.onAction(ProviderAction.Initial)
                } else {
                    if (viewModel.forceSkipOnboarding || !onboardingSkipped) {
                        skipOnboarding()
                    }
                    authorizationOnboarding.onboardingAuthorizationProgress.hide()
                }
            } else if (!viewModel.isPromoOptedIn) {
                // Social sign-in off: no providers to wait for, the email form is the way in.
                showProviders(emptyMap())
            }

            // A provider key passed in the arguments opens a progress dialog and sends Loading at
            // once.
            if (TextUtil.hasValue(viewModel.selectedAccountKey)) {
                showProgressDialog(null, true)
                viewModel.onAction(ProviderAction.Loading)
            }

            // The client name is prefilled and fully selected, so typing replaces it.
            authorizationForm.authorizationClientName.editText?.apply {
                setText(viewModel.generalInfo.clientName)
                selectAll()
            }

            viewModel.lastSessionToken?.let {
                authorizationForm.authorizationUserName.editText?.setText(it)
            }

            viewModel.lastPassword?.let {
                authorizationForm.authorizationPassword.editText?.setText(it)
            }

            authorizationForm.authorizationBtnAuthorize.setOnClickListener {
                submitForm()
            }

            // The recovery result comes back through the uiState collector above, which turns the
            // loading off again.
            authorizationRecovery.recoveryBtnRecovery.setOnClickListener {
                setRecoveryLoading(true)
                viewModel.recoverPassword(authorizationRecovery.recoveryUserName.text)
            }

            authorizationForm.authorizationBtnRecovery.apply {
                setOnClickListener {
                    // The recovery page is found by its index, so this works whatever order the
                    // remaining pages have after the onboarding page is removed.
                    viewFlipper.apply {
                        setInAnimation(activity, R.anim.slide_left_in)
                        setOutAnimation(activity, R.anim.slide_left_out)
                        displayedChild = indexOfChild(authorizationRecovery.root)
                    }
                }
                // The flags from the integer resource are ORed onto the link's existing paint
                // flags.
                paintFlags =
                    paintFlags or resources.getInteger(R.integer.authorization_recovery_paing_flag)
            }

            // Sign-in mode takes a plain-text login id instead of the email-style field, clears
            // the password field's drawables and hides recovery.
            if (viewModel.isSigningIn) {
                authorizationForm.authorizationUserNameEdit.inputType = InputType.TYPE_CLASS_TEXT
                authorizationForm.authorizationUserName.hint = getString(R.string.login_id)
                authorizationForm.authorizationPasswordEdit.setCompoundDrawables(null, null, null, null)
                authorizationForm.authorizationBtnRecovery.hide()
            }

            val configuration = viewModel.appConfiguration
            // Recovery is also hidden when authorization is external-only and no recovery URL is
            // configured.
            if (configuration.authorization.isExternalOnly && configuration.account.recoveryUrl.isEmpty()) {
                authorizationForm.authorizationBtnRecovery.hide()
            }

            // A set "recovery_password" argument drops the onboarding page.
            if (viewModel.isOnFirstStep) {
                skipOnboarding()
            }

            // Gaining focus asks the input method to show the keyboard implicitly.
            authorizationForm.authorizationUserNameEdit.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    (activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.showSoftInput(
                        authorizationForm.authorizationUserNameEdit,
                        InputMethodManager.SHOW_IMPLICIT
                    )
                }
            }
        }
    }

    /**
     * The sign-in providers came: a button for each on the onboarding page; with none, the page
     * gives way to the email form.
     */
    private fun showProviders(providers: Map<String, AccountProvider>) {
        binding.authorizationOnboarding.onboardingAuthorizationProgress.hide()
        if (providers.isEmpty()) {
            if (viewModel.forceSkipOnboarding || !onboardingSkipped) {
                skipOnboarding()
            }
            // With no providers, focus goes to the first form field that still needs input.
            focusEmptyField()
            return
        }
        // Every button is appended to the onboarding page's root, which must be a LinearLayout for
        // this cast to succeed.
        providers.values.forEach { addSocialButton(it, requireContext(), binding.authorizationOnboarding.rootView as LinearLayout) }
    }

    /** The app's sign-in error (as the device authorizer's): a connection error, or sign-in failed. */
    private fun showSignInError(error: Throwable) {
        // When the fragment has no activity, the error is not shown at all.
        val currentActivity = activity ?: return
        // At the account's device limit the authorizer offers its devices to deactivate.
        if (error is com.evsanor.android.core.net.exception.DeviceLimitException) {
            ServiceLocator.getInstance().navigationController.createDeviceAuthorizer(currentActivity).run {
                router = DeviceAuthorizer.DevicesRouter { _, devices, _ -> openDevices(devices) }
                handleAuthError(error, null)
            }
            return
        }
        // An IOException gets the connection message; any other error gets the generic sign-in
        // failure message.
        val text = getString(if (error is java.io.IOException) R.string.error_connection else R.string.error_user_authorization)
        userNotification.createAlertDialog(currentActivity, getString(R.string.error_dialog_title), text).show()
    }

    /** Device management over the devices of the account at its limit, for the form's user name. */
    private fun openDevices(devices: Bundle) {
        // The authorizer's bundle is copied before the user name is added, so the original is left
        // unchanged. The page opens in dialogRouter when there is one, else in routerFragment.
        val args = Bundle(devices)
        args.putString("username", authorizationForm.authorizationUserName.text)
        (dialogRouter ?: routerFragment)?.replaceFragment(devicemanagement.DeviceManagementFragment().apply { arguments = args })
    }

    @SuppressLint("UseCompatLoadingForDrawables", "SetTextI18n")
    private fun addSocialButton(provider: AccountProvider, context: Context, layout: LinearLayout) {
        val inflater = LayoutInflater.from(context)
        val button = inflater.inflate(R.layout.authorization_social_rect_button, layout, false)

        if (button is MaterialButton) {
            val resources = resources

            button.text =
                "${resources.getString(R.string.continue_with)} ${provider.title()}"
            button.setBackgroundColor(ContextCompat.getColor(requireContext(), provider.backgroundColor()))
            button.setTextColor(ContextCompat.getColor(requireContext(), provider.textColor()))
            button.icon = resources.getDrawable(provider.icon(), null)
            button.contentDescription = provider.contentDescription(context)
        }

        button.setOnClickListener {
            handleAuthorization(provider)
        }

        layout.addView(button)
    }

    /**
     * Fills both lateinits from the app component, which is cast to DaggerComponentHolder. This
     * must run before viewModel is first read, because the lazy factory reads viewModelProvider.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        val component = ComponentHolder.component as DaggerComponentHolder
        viewModelProvider = component.viewModelProviderFactory.get()
        userNotification = component.userNotificationProvider.get()
    }

    /**
     * A provider's activity result is passed to the view model only while sign-in is available and
     * social sign-in is enabled.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        viewModel.apply {
            if (isSignInAvailable() && appConfiguration.authorization.isSocialEnabled) {
                onAction(
                    ProviderAction.SocialNetworkActivityResult(
                        requestCode,
                        resultCode,
                        data
                    )
                )
            }
        }
    }

    /**
     * Inflates with the authorization theme, so the binding's views pick up that style.
     */
    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        return super.onGetLayoutInflater(savedInstanceState).cloneInContext(
            ContextThemeWrapper(
                requireContext(),
                R.style.Theme_App_Authorization
            )
        )
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        viewModel.apply {
            if (isSignInAvailable() && appConfiguration.authorization.isSocialEnabled) {
                // A permission result resets the provider flow under the same conditions as the
                // activity result.
                onAction(ProviderAction.Reset)
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        view?.findViewById<ViewFlipper>(R.id.view_flipper)
            ?.currentView?.let {
                outState.putInt(restoreViewStateKey, it.id)
            }

        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        // Below API 30 the window resizes for the keyboard while the screen is started, and goes
        // back to adjust-nothing on stop. From API 30 on, stop hands the window to
        // SoftInputHelper.reset.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
    }

    override fun onStop() {
        super.onStop()
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        } else {
            activity?.window?.let { SoftInputHelper.reset(it) }
        }
    }

    /**
     * The steps run in this order. A nested successful call only shows the authorized content. If
     * isBackEnabled is set, a Cancelled action is sent. Otherwise back_command is added, and the
     * local-store and bookmarks targets end the screen early without delivering any result. A
     * successful result then carries the created service. Finally the result is delivered by
     * request code and the screen is dismissed or navigated back.
     */
    fun finishWithResult(result: Int, nestedCall: Boolean) {
        if (nestedCall && result == Activity.RESULT_OK) {
            ServiceLocator.getInstance().navigationController.showAuthorizedContent(routerFragment, this)
            return
        }

        val intent = Intent()
        if (viewModel.isBackEnabled) {
            viewModel.onAction(ProviderAction.Cancelled)
        } else {
            val args = arguments
            // The back command is only skipped when a request for result of 0 is given
            if (args == null || args.getInt("requestForResult") != 0) {
                intent.putExtra("back_command", arguments?.getInt("back_command"))
            }

            // finish() runs before the router fragment is looked up in the activity, and the
            // method then returns without reaching result delivery.
            if (viewModel.isAccountLinked) {
                finish()

                NavigationController.findRouterFragment(activity)?.let {
                    ServiceLocator.getInstance().navigationController.openLocalStore(it)
                }

                return
            }

            if (viewModel.isEmailVerified) {
                finish()

                NavigationController.findRouterFragment(activity)?.let {
                    ServiceLocator.getInstance().navigationController.openBookmarks(it)
                }

                return
            }
        }

        if (result == Activity.RESULT_OK) {
            intent.putExtra("extra_created_service", viewModel.serviceManager.createdService())
        }

        val requestCode = this.requestCode
        val activity = activity

        // Request code 2002 goes to the result fragment when it is a FragmentResultHandler. Any
        // other code except -1 goes to the activity when it is an ActivityResultHandler.
        if (requestCode == 2002) {
            val fragment = resultFragment()

            if (fragment is FragmentResultHandler) {
                fragment.onFragmentResult(requestCode, result, intent)
            }
        } else if (requestCode != -1 &&
            activity is ActivityResultHandler
        ) {
            activity.handleActivityResult(requestCode, result, intent)
        }

        // A dialog is dismissed allowing state loss, so this also works after the state has been
        // saved; otherwise the router navigates back.
        if (isDialog) {
            dismissAllowingStateLoss()
        } else {
            routerFragment?.navigateBack()
        }
    }

    override fun onOptionChanged() {
        finishWithResult(Activity.RESULT_OK, false)
    }

    /**
     * isFormValid (from "show_skip_button") shows the onboarding skip button and hides back. The
     * toolbar skip button additionally needs onboardingSkipped. skipOnboarding calls this again,
     * so that button appears once the onboarding page is gone.
     */
    fun setupDialogButtons() {
        val toolbar = binding.authorizationDialogToolbar
        toolbar.dialogClose.hide()

        binding.authorizationOnboarding.skipButton.apply {
            visibility = if (viewModel.isFormValid) View.VISIBLE else View.GONE
            setOnClickListener {
                finishWithResult(Activity.RESULT_CANCELED, false)
            }
        }

        toolbar.dialogBack.apply {
            setOnClickListener {
                // Back is routed through the activity's back dispatcher, so any registered back
                // callbacks run.
                requireActivity().onBackPressedDispatcher.onBackPressed()
            }
            visibility = if (!viewModel.isFormValid && !viewModel.appConfiguration.account.hideBackButton
            ) View.VISIBLE else View.GONE
        }

        toolbar.dialogSkip.apply {
            text = getString(R.string.onboarding_authorization_skip)
            visibility = if (viewModel.isFormValid && onboardingSkipped) View.VISIBLE else View.GONE
            setOnClickListener {
                finishWithResult(Activity.RESULT_CANCELED, false)
            }
        }
    }

    /**
     * The email provider either hands off to sign-up (when "is_user_signing_up" was set) or flips
     * to the next page, which is the form after the onboarding page. Other providers need an
     * active service. Without one, a progress dialog opens and the view model is asked to change
     * service, and nothing else happens here.
     */
    internal fun handleAuthorization(provider: AccountProvider) {
        if (provider is EmailAccountProvider) {
            if (viewModel.isNewsOptedIn) {
                ServiceLocator.getInstance().navigationController.showSignUp(dialogRouter, null, loginRequestCode)
                finish()
                return
            }

            val activity = activity
            binding.viewFlipper.apply {
                setInAnimation(activity, R.anim.slide_left_in)
                setOutAnimation(getActivity(), R.anim.slide_left_out)
                showNext()
            }
            focusEmptyField()
            return
        }

        val selectedService = viewModel.serviceManager.activeService()
        if (selectedService == null) {
            showProgressDialog(null, true)
            viewModel.onAction(ProviderAction.OnServiceChangeRequired(provider))
            return
        }
        val activity = requireActivity()

        // The third argument is true when the active service is not linked yet. A non-null return
        // is kept in subscriptions.
        val displayResult = provider.authorize(
            activity,
            selectedService,
            !selectedService.isLinked(),
            null, object : AccountProvider.Listener,
                AccountProvider.AccountProviderCallback {

                // Errors are shown only while the activity is alive and not finishing. An empty
                // message falls back to the generic text.
                override fun onError(message: String) {
                    val currentActivity = getActivity()
                    if (currentActivity != null && !currentActivity.isFinishing) {
                        val title = currentActivity.getString(R.string.error_dialog_title)
                        val text = if (TextUtils.isEmpty(message)) {
                            currentActivity.getString(R.string.error_user_authorization)
                        } else {
                            message
                        }
                        userNotification.createAlertDialog(currentActivity, title, text).show()
                    }
                }

                // The callback can arrive after the fragment is detached, so it is dropped then.
                // Otherwise a device authorizer is built with progress tied to this fragment's
                // dialog and with success and error handlers. These are set before
                // registerWithServer so that the call reports through them.
                override fun onAuthKeyReceived(
                    authKey: String,
                    fromRecovery: Boolean
                ) {
                    val fragment = this@AuthorizationFragment

                    if (!fragment.isAdded) {
                        return
                    }

                    val navigationController = ServiceLocator.getInstance().navigationController
                    val context = fragment.requireActivity()

                    navigationController.createDeviceAuthorizer(context).run {
                        progress = object : DeviceAuthorizer.ProgressListener {
                            override fun showProgress() {
                                fragment.showProgressDialog(null)
                            }

                            override fun hideProgress() {
                                fragment.hideProgressDialog()
                            }
                        }

                        successListener = AuthKeyResultListener(fromRecovery, fragment, provider, selectedService)
                        errorHandler = AuthorizationErrorHandler(fragment)

                        registerWithServer(
                            authKey,
                            fragment.viewModel.generalInfo.clientName
                        )
                    }
                }

                // Synchronization runs on the IO dispatcher in viewModelScope, so it is not tied
                // to the view. The screen then closes with RESULT_CANCELED.
                override fun onCompleted() {
                    val fragment = this@AuthorizationFragment
                    val providerId = provider.id
                    fragment.viewModel.analyticsService.onProviderSelected(selectedService, providerId)
                    fragment.viewModel.viewModelScope.launch(Dispatchers.IO) {
                        selectedService.synchronize()
                    }

                    fragment.hideProgressDialog()
                    fragment.finishWithResult(Activity.RESULT_CANCELED, false)
                }

            }
        )

        if (displayResult != null) {
            subscriptions.add(displayResult)
        }
    }

    /**
     * Client name, password and user name are checked in that order. Each empty field shows its
     * error and requests focus, so the last empty one keeps focus. Example: password and user name
     * both empty gives both errors, focus on the user name, and no sign-in.
     */
    fun submitForm() {
        val username: String = authorizationForm.authorizationUserName.text
        val password: String = authorizationForm.authorizationPassword.text
        val clientName: String = authorizationForm.authorizationClientName.text

        var checkPassed = true

        if (authorizationForm.authorizationClientName.text.length == 0) {
            showError(
                authorizationForm.authorizationClientName,
                getString(R.string.error_empty_clientname)
            )
            authorizationForm.authorizationClientName.requestFocus()
            checkPassed = false
        } else {
            showError(
                authorizationForm.authorizationClientName,
                null
            )
        }
        if (authorizationForm.authorizationPassword.text.length == 0) {
            showError(
                authorizationForm.authorizationPassword,
                getString(R.string.error_empty_password)
            )
            authorizationForm.authorizationPassword.requestFocus()
            checkPassed = false
        } else {
            showError(
                authorizationForm.authorizationPassword,
                null
            )
        }
        if (authorizationForm.authorizationUserName.text.length == 0) {
            showError(
                authorizationForm.authorizationUserName,
                getString(R.string.error_empty_username)
            )
            authorizationForm.authorizationUserName.requestFocus()
        } else {
            showError(
                authorizationForm.authorizationUserName,
                null
            )

            // Sign-in also needs a non-empty user name, because this check sits in the user name's
            // else branch. The connection is checked first; on a connection error only the loading
            // state is switched off.
            if (checkPassed) {
                ConnectionErrorDialog(requireContext()).apply {
                    onConnectionChecked = {
                        viewModel.signIn(username, password, clientName)
                    }
                    showConnectionError = {
                        setLoadingState(false)
                    }
                    check()
                }
            }
        }
    }

    /**
     * Each call removes whatever page is at index 0 at that moment, then recomputes the toolbar
     * buttons.
     */
    private fun skipOnboarding() {
        onboardingSkipped = true

        binding.viewFlipper.apply {
            removeViewAt(0)
        }

        setupDialogButtons()
    }

    /** Opens the keyboard for [view] when [show] (a form field gained focus), or hides it. */
    fun showKeyboard(show: Boolean, view: View?) {
        // Nothing happens when the view is null or no InputMethodManager is available.
        val input = view?.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
        if (show) input.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT) else input.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Blank means empty after trimming chars up to ' '. Example: user name "  " counts as empty,
     * so the user name field gets focus with IME action Next. Only a filled user name plus an
     * empty password sends focus to the password field, with IME action Done.
     */
    private fun focusEmptyField() {
        val usernameLength = authorizationForm.authorizationUserName.editText?.text.toString().trim { it <= ' ' }.length
        if (usernameLength > 0) {
            val passwordLength = authorizationForm.authorizationPassword.editText?.text.toString().trim { it <= ' ' }.length
            if (passwordLength == 0) {
                authorizationForm.authorizationPassword.apply {
                    editText?.setImeOptions(EditorInfo.IME_ACTION_DONE)
                    requestFocus()
                }
                return
            }
        }
        authorizationForm.authorizationUserName.apply {
            editText?.setImeOptions(EditorInfo.IME_ACTION_NEXT)
            requestFocus()
        }
    }

    /**
     * The views are looked up by id on the fragment's view, and each step is skipped when a view
     * is missing. While loading, the field and button are disabled, the button text is emptied and
     * the progress bar shows.
     */
    private fun setRecoveryLoading(
        loading: Boolean,
    ) {
        val enabled = !loading
        view?.findViewById<TextInputLayout>(R.id.recovery_user_name)?.isEnabled = enabled

        var recoveryButton = view?.findViewById<MaterialButton>(R.id.recovery_btn_recovery)
        if (loading) {
            recoveryButton?.setText("")
            recoveryButton?.isEnabled = false
            view?.findViewById<ProgressBar>(R.id.recovery_progressbar)
                ?.show()
        } else {
            recoveryButton?.setText(R.string.btn_send)
            recoveryButton?.isEnabled = true
            view?.findViewById<ProgressBar>(R.id.recovery_progressbar)
                ?.hide()
        }
    }

    companion object {

        /**
         * An extension on the fragment, called from its collectors. Loading disables all three
         * fields and the sign-up button, and swaps the authorize button's text for the progress
         * bar. Not loading restores them.
         */
        fun AuthorizationFragment.setLoadingState(loading: Boolean) {
            val enabled = !loading

            authorizationForm.authorizationUserName.isEnabled = enabled
            authorizationForm.authorizationPassword.isEnabled = enabled
            authorizationForm.authorizationClientName.isEnabled = enabled

            if (loading) {
                authorizationForm.authorizationBtnAuthorize.text = ""
                authorizationForm.authorizationBtnAuthorize.isEnabled = false
                authorizationForm.authorizationBtnSignup.isEnabled = false
                authorizationForm.authorizationProgressbar.show()
            } else {
                authorizationForm.authorizationBtnAuthorize.setText(R.string.sing_in)
                authorizationForm.authorizationBtnAuthorize.isEnabled = true
                authorizationForm.authorizationBtnSignup.isEnabled = true
                authorizationForm.authorizationProgressbar.hide()
            }
        }

        /**
         * Error display is always enabled; a null error clears the message.
         */
        fun showError(
            field: TextInputLayout,
            error: String?,
        ) {
            field.apply {
                isErrorEnabled = true
                field.error = error
            }
        }
    }
}
