package app.hub

import app.events.ServiceReadyEvent

import app.ui2.Resource

/**
 * Resets the hub items state to empty on a [ServiceReadyEvent].
 */
class HubClearErrorOnReady(
    private val hub: HubViewModel
) : (ServiceReadyEvent) -> Unit {
    override fun invoke(event: ServiceReadyEvent) {
        // Replaces any state, including errors and loaded content, with empty.
        hub.hubItemsState.postValue(Resource.Empty())
    }
}
