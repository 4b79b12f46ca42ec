package app.registry

import android.text.TextUtils
import com.evsanor.android.core.Service

/**
 * The registry of services that ServiceLocator keeps in its serviceRegistry field. Ordering asks
 * it which services the device may order from.
 */
class ServiceRegistry {

    /**
     * The device holds a registration with the service: register-device or a sign-in gave it an
     * activation id, which the service's requests carry. A signed-in user is not required: a
     * pending (device) account can order and is led to sign-in when the issue needs it.
     */
    fun isAuthorized(service: Service): Boolean = !TextUtils.isEmpty(service.activationId)
}
