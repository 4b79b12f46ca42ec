/*
 * On a login request event, starts authorization only if the splash view model says login should
 * be shown.
 */
package app.main

import com.evsanor.android.oem.SplashViewModel
import app.events.LoginRequestEvent

class StoreStateHandler(
    private val viewModel: SplashViewModel,
) : (LoginRequestEvent) -> Unit {
    override fun invoke(event: LoginRequestEvent) {
        if (viewModel.shouldShowLogin()) {
            viewModel.beginAuthorization()
        }
    }
}
