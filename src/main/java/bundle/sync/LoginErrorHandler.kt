package bundle.sync

import app.authorization.DeviceAuthorizer
import app.web.BaseFragment

/**
 * A failed registration of a provider's auth key from [fragment] (the web viewer's provider
 * sign-in): logged; the authorizer's own error handling then tells the reader.
 */
class LoginErrorHandler(private val fragment: BaseFragment) : DeviceAuthorizer.ErrorHandler {
    override fun onError(error: Throwable) {
        timber.log.Timber.e(error, "sign-in from %s failed", fragment.javaClass.simpleName)
    }
}
