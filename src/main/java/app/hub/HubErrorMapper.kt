/*
 * Turns hub content into the status view's error state. A private pass first rewrites the
 * resource, and only an Error coming out of it shows the generic error title with that error's
 * message.
 */
package app.hub

import app.model.HubContent
import app.ui2.Resource
import app.ui2.isError
import hub.HubErrorState
import hub.HubStateText

import com.nacion2.xalokpaper2.R

/**
 * Converts raw errors into hub-friendly error states.
 */
class HubErrorMapper(
    private val hub: HubViewModel
) : (Resource<HubContent>) -> HubErrorState {
    /** The status view shows the error (under the generic error title) while the mapped items are an error. */
    override fun invoke(resource: Resource<HubContent>): HubErrorState {
        val mapped = map(resource)
        return if (mapped is Resource.Error) {
            HubErrorState.Shown(HubStateText(R.string.error_dialog_title), HubStateText(text = mapped.message))
        } else {
            HubErrorState.Hidden
        }
    }

    private fun map(resource: Resource<HubContent>): Resource<HubContent> {
        val hasNewspapersFlag = hub.hasNewspapersFlag
        // The rewrite is skipped only during the first load when the hub is known to have no
        // newspapers. The resource then passes through unchanged, so a raw Error shows its own
        // message.
        return if (!hub.isFirstLoad || hasNewspapersFlag == null || hasNewspapersFlag) {
            when {
                (resource is Resource.Success && resource.data.newspapers.isNotEmpty()) ||
                        (resource is Resource.Success && (resource.data.newspapersByCid.isNotEmpty() ||
                                resource.data.newspaperFrames.isNotEmpty())) -> resource
                // An error with no content becomes a retryable connection error. A Success whose
                // three collections are all empty falls to Loading, not to an error.
                resource.isError() -> {
                    Resource.Error(
                        hub.resourcesManager.getString(R.string.error_connection),
                        retryable = true
                    )
                }
                else -> Resource.Loading()
            }
        } else {
            resource
        }
    }
}
