package authorization

import com.evsanor.android.core.Service

/** A provider's sign-in on the service. */
class AuthorizationHelper {

    /** Hears that the sign-in ended with the service authorized (connected: the account was linked). */
    interface AuthorizedListener {
        fun onAuthorized(service: Service, connected: Boolean)
    }
}
