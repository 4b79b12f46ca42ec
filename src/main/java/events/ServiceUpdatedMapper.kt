package events

import app.di.ServiceLocator
import com.evsanor.android.core.Service
import io.reactivex.functions.Function

/**
 * Runs on the io scheduler (Main): reloads the services from the database, so that every screen
 * reads the updated account, and gives the updated service.
 */
object ServiceUpdatedMapper : Function<ServiceUpdatedEvent, Service> {
    override fun apply(event: ServiceUpdatedEvent): Service {
        ServiceLocator.getInstance().serviceManager.refresh()
        return event.service
    }
}
