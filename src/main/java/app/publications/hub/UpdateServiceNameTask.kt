/*
 * RxJava action that writes the label of the service manager's service, as a string, into the
 * owner's serviceName.
 */
package app.publications.hub

import app.catalog.ServiceLabels
import app.di.ServiceLocator
import com.evsanor.android.core.Service
import io.reactivex.functions.Action

class UpdateServiceNameTask(@JvmField val owner: PublicationsViewModel) : Action {
    override fun run() {
        val service: Service? = ServiceLocator.getInstance().getServiceManager().getBmService()
        // If no service is returned, serviceName keeps its previous value.
        if (service != null) {
            owner.serviceName.setValue(ServiceLabels.of(service).getValue() as String?)
        }
    }
}
