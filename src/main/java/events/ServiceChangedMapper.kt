package events

import app.di.ServiceLocator
import com.evsanor.android.core.Service
import io.reactivex.functions.Function

/**
 * Runs on the io scheduler (Main): reloads the services from the database and gives the service
 * now current, as stored (the event's one when the database does not have it).
 */
object ServiceChangedMapper : Function<ServiceChangedEvent, Service> {
    override fun apply(event: ServiceChangedEvent): Service {
        val serviceManager = ServiceLocator.getInstance().serviceManager
        serviceManager.refresh()
        return serviceManager.getService(event.service.getServiceName()) ?: event.service
    }
}
