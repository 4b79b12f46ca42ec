package app.hub

import com.evsanor.android.core.catalog.Publication

import app.ui2.Resource

/**
 * Applies filter results to the hub list.
 */
class HubApplyFilterResult(
    private val hub: HubViewModel
) : (Resource<List<Publication>>) -> Unit {
    override fun invoke(resource: Resource<List<Publication>>) {
        // Every resource state, including loading and error, goes through applyHubItems.
        hub.applyHubItems(resource)
    }
}
