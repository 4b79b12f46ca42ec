/*
 * A consumer chosen by kind. Kind 0 forwards the value to a lambda. Any other kind treats the
 * target as a device authorizer and the value as the connected service.
 */
package app.books

import app.authorization.DeviceAuthorizer
import com.evsanor.android.core.Service
import io.reactivex.functions.Consumer

class ServiceConnectedConsumer(
    private val kind: Int,
    private val target: Any,
) : Consumer<Any?> {
    override fun accept(o: Any?) {
        when (kind) {
            0 -> {
                val listener = target as kotlin.jvm.functions.Function1<Any?, *>
                listener(o)
            }
            else -> {
                val authorizer = target as DeviceAuthorizer
                val service = o as Service
                // The service is stored and progress is hidden before the check, so progress goes
                // away whether or not the service is authorized. notifyAuthorized is called, with
                // true, only for a service that is already authorized.
                authorizer.selectedService = service
                authorizer.hideProgress()

                if (service.isAuthorized()) {
                    authorizer.notifyAuthorized(service, true)
                }
            }
        }
    }
}
