/*
 * Handles an account change on the splash screen by resetting onboarding preferences, then
 * observing the mapped connection type and passing the result to the splash result handler on the
 * main thread.
 */
package app.main

import com.evsanor.android.oem.SplashResultHandler
import com.evsanor.android.oem.SplashViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import account.AccountChangeEvent
import app.prefs.PreferenceUtils
import deviceauth.ConnectionType
import vn.ConnectionTypeMapper

class OnboardingStateHandler(
    private val viewModel: SplashViewModel,
) : (AccountChangeEvent) -> Unit {
    override fun invoke(event: AccountChangeEvent) {
        // An event type that matches no ConnectionType value falls back to UNKNOWN.
        val connectionType = ConnectionType.values().find { it.value == event.type } ?: ConnectionType.UNKNOWN
        viewModel.userSettings.apply {
            PreferenceUtils.putBoolean(preferences, "show_onboarding_experiment_state", false)
            preferences.edit().putBoolean("is_splash_passed", false).apply()
            setOnboardingShown(true)
        }
        // The subscription is added to the view model's disposables, so it is disposed along with
        // them.
        ConnectionTypeMapper.observe(connectionType)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ConsumerAdapter(0, SplashResultHandler(viewModel)))
            .also(viewModel.disposables::add)
    }
}
