package splash

import app.di.ServiceLocator
import app.ui2.Resource
import app.ui2.SubscriptionState
import app.ui2.isTerminal
import services.DefaultServices
import java.util.concurrent.Callable

/**
 * The subscription state of the current service for the splash's days-left line: refreshed
 * through the app's service state manager and waited for (the call runs on an io thread). A
 * failed refresh throws with its message, so the splash keeps its state.
 */
class IssueStateSource : Callable<SubscriptionState> {
    override fun call(): SubscriptionState {
        val service = DefaultServices.current() ?: throw IllegalStateException("No current service")
        val resource = ServiceLocator.getInstance().serviceHub.refreshService(service)
            .filter { it.isTerminal() }
            .blockingFirst()
        return when (resource) {
            is Resource.Success -> resource.data
            is Resource.Error -> throw IllegalStateException(resource.message)
            else -> throw IllegalStateException("No subscription state")
        }
    }
}
