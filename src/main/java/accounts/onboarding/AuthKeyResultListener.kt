package accounts.onboarding

import android.app.Activity
import app.accounts.AccountProvider
import app.authorization.DeviceAuthorizer
import com.evsanor.android.core.Service

/**
 * The device was registered with the auth key a provider gave: the provider's sign-in counts for
 * the service it was made on, and the sign-in screen closes with success.
 */
class AuthKeyResultListener(
    val fromRecovery: Boolean,
    private val fragment: AuthorizationFragment,
    private val provider: AccountProvider,
    private val selectedService: Service
) : DeviceAuthorizer.AuthorizedListener {
    override fun onAuthorized(service: Service, connected: Boolean) {
        fragment.hideProgressDialog()
        if (!fragment.isAdded) {
            return
        }
        fragment.viewModel.analyticsService.onProviderSelected(selectedService, provider.id)
        fragment.finishWithResult(Activity.RESULT_OK, false)
    }
}
