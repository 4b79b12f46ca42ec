/*
 * Handles the result of a provider authorization started from a deeplink in WebViewerFragment. A
 * received key goes to a device authorizer that registers it with the server. Success is passed to
 * LoginResultHandler and failure to LoginErrorHandler. Provider errors are shown in an alert
 * dialog while the fragment is attached and not finishing.
 */
package app.web

import app.accounts.AccountProvider
import app.di.ServiceLocator
import bundle.sync.LoginErrorHandler
import com.nacion2.xalokpaper2.R
import com.evsanor.android.core.Service

class AuthCallback(
    private val service: Service,
    private val fragment: WebViewerFragment,
    private val providerId: String
) : AccountProvider.AccountProviderCallback {
    override fun onAuthKeyReceived(authKey: String, remove: Boolean) {
        // If the service is not authorized, the viewer closes and no key is registered.
        if (!service.isAuthorized())
            return fragment.finish()
        ServiceLocator.getInstance().cmService.createDeviceAuthorizer(fragment.requireActivity()).apply {
            successListener = LoginResultHandler(remove, providerId, fragment)
            errorHandler = LoginErrorHandler(fragment)
        }.registerWithServer(authKey, ServiceLocator.getInstance().settingsStore.serverSettings)
    }

    override fun onError(message: String) {
        fragment.activity?.let {
            if (!fragment.isFinishing) {
                ServiceLocator.getInstance().dialogFactory
                    .createAlertDialog(it, fragment.getString(R.string.error_dialog_title), message)
                    .show()
            }
        }
    }
}
