/*
 * Rx consumer chosen by kind: kinds 0 and 1 pass the value to a function target, and other kinds
 * record the value as the authorizer's selected service.
 */
package app.main

import com.evsanor.android.core.Service
import app.authorization.DeviceAuthorizer
import io.reactivex.functions.Consumer

class ServiceConsumer(
    private val kind: Int,
    private val target: Any,
) : Consumer<Any?> {
    override fun accept(t: Any?) {
        when (kind) {
            0 -> {
                val function = target as Function1<Any?, Unit>

                function(t)
            }

            1 -> {
                val function = target as Function1<Any?, Unit>
                function(t)
            }

            else -> {
                val authorizer = target as DeviceAuthorizer
                val service = t as Service
                authorizer.selectedService = service
                // Authorization is announced only for a service that is already authorized, and
                // otherwise the service just stays selected.
                if (service.isAuthorized) {
                    authorizer.notifyAuthorized(service, true)
                }
            }
        }
    }
}
