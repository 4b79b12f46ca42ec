/*
 * Builds a new CommentsService on each get(), with the service manager read from the injected
 * provider at that moment.
 */
package app.comments

import dagger.internal.Factory
import javax.inject.Provider
import com.evsanor.android.core.ServiceManager

/**
 * The comments service.
 */
class CommentsServiceFactory(
    private val serviceManager: Provider<*>
) : Factory<CommentsService> {

    override fun get(): CommentsService {
        // The provider is untyped, so a value that is not a ServiceManager fails this cast with
        // ClassCastException.
        val serviceManagerValue = serviceManager.get() as ServiceManager
        return CommentsService(serviceManagerValue)
    }
}
