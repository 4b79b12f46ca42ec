package errors

import accounts.onboarding.AuthorizationFragment
import accounts.onboarding.ProviderAction
import app.authorization.DeviceAuthorizer

/**
 * A failed registration of a provider's auth key: the sign-in screen drops its progress dialog and
 * starts its providers over, so the reader can pick one again (the authorizer shows the error).
 */
class AuthorizationErrorHandler(private val fragment: AuthorizationFragment) : DeviceAuthorizer.ErrorHandler {
    override fun onError(error: Throwable) {
        fragment.hideProgressDialog()
        if (fragment.isAdded) {
            fragment.viewModel.onAction(ProviderAction.Reset)
        }
    }
}
