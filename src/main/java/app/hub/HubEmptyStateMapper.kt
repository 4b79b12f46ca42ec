package app.hub

import app.model.HubContent
import app.ui2.Resource
import com.nacion2.xalokpaper2.R
import hub.HubEmptyState
import hub.HubStateText

/**
 * Maps hub items to whether they are empty once the first load is done.
 */
class HubEmptyStateMapper(
    private val hub: HubViewModel
) : (Resource<HubContent>) -> HubEmptyState {
    /** The status view shows the empty hub's message while the items are found empty. */
    override fun invoke(resource: Resource<HubContent>): HubEmptyState =
        if (isEmpty(resource).data == true) {
            HubEmptyState.Shown(HubEmptyState.Icon.NoPublications, HubStateText(R.string.hub_empty_message))
        } else {
            HubEmptyState.Hidden
        }

    fun isEmpty(resource: Resource<HubContent>): Resource<Boolean> {
        // Never true during the first load. All three collections must be empty, and only a
        // success counts.
        val isEmpty: Boolean = resource is Resource.Success && !hub.isFirstLoad &&
                resource.data.newspapers.isEmpty() && resource.data.newspapersByCid.isEmpty() &&
                resource.data.newspaperFrames.isEmpty()
        @Suppress("UNCHECKED_CAST")
        return resource.withData(isEmpty) as Resource<Boolean>
    }
}
