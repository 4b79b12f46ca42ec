package splash

import app.di.ServiceLocator
import app.ui2.Resource
import app.ui2.SubscriptionState
import services.DefaultServices
import java.util.concurrent.Callable

/**
 * The subscription state of the current service for the splash's days-left line: the state the
 * app's service state manager holds, or else loaded through it and waited for (the call runs on an
 * io thread). A failed load throws with its message, so the splash keeps its state.
 */
class IssueStateSource : Callable<SubscriptionState> {
    override fun call(): SubscriptionState {
        val service = DefaultServices.current() ?: throw IllegalStateException("No current service")
        // The refresh's answer: a held state, or the one it loads (Loading comes first).
        val resource = ServiceLocator.getInstance().serviceHub.refreshService(service)
            .filter { it is Resource.Success || it is Resource.Error }
            .blockingFirst()
        return when (resource) {
            is Resource.Success -> resource.data
            is Resource.Error -> throw IllegalStateException(resource.message)
            else -> throw IllegalStateException("No subscription state")
        }
    }
}
