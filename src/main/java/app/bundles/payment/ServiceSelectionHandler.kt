/*
 * Wraps a ServiceCallback as a Kotlin function that forwards each given Service to onService.
 */
package app.bundles.payment

import app.publication.PurchaseEvent
import com.evsanor.android.core.Service

class ServiceSelectionHandler(private val callback: PurchaseEvent.ServiceCallback) : (Service) -> Unit {
    override fun invoke(service: Service) = callback.onService(service)
}
