/*
 * Completes login after the device authorizer succeeds: it calls setTitle when remove is set,
 * otherwise it opens the service, and then it always closes the owning fragment.
 */
package app.web

import app.authorization.DeviceAuthorizer
import app.di.ServiceLocator
import com.evsanor.android.core.Service

class LoginResultHandler(
    private val remove: Boolean,
    private val providerId: String,
    private val owner: WebViewerFragment
) : DeviceAuthorizer.AuthorizedListener {
    override fun onAuthorized(service: Service?, result: Boolean) {
        if (remove) {
            ServiceLocator.getInstance().shareHelper.setTitle(providerId)
        } else {
            // The service must be non-null on this branch, or the !! throws.
            ServiceLocator.getInstance().shareHelper.openService(service!!, providerId)
        }
        owner.finish()
    }
}
