/*
 * Supplies an online auth token for the current service. It returns an empty string when there is
 * no current service or the service is not reachable.
 */
package app.catalog

import com.evsanor.android.core.ServiceManager
import com.evsanor.android.core.net.AuthService
import app.ui2.ServiceReachability

class AuthTokenProvider(
    val serviceManager: ServiceManager,
    val serviceReachability: ServiceReachability
) {

    val token: String
        get() {
            val service = serviceManager.currentService()
            if (service != null && serviceReachability.isReachable(service)) {
                return AuthService.getOnlineToken(service)
            }
            return ""
        }
}
