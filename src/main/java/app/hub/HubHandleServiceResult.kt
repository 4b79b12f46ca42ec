/*
 * Forwards catalog results to the hub together with the service and CID bound at construction,
 * which lets it drop stale answers and store publications under that CID.
 */
package app.hub

import com.evsanor.android.core.Service
import com.evsanor.android.core.catalog.Publication

import app.ui2.Resource

/**
 * Applies catalog results tied to a service+CID request.
 */
class HubHandleServiceResult(
    private val hub: HubViewModel,
    private val serviceAndCid: Pair<Service, String>
) : (Resource<List<Publication>>) -> Unit {
    override fun invoke(resource: Resource<List<Publication>>) {
        hub.onHubItemsLoaded(resource = resource, serviceAndCid = serviceAndCid)
    }
}
