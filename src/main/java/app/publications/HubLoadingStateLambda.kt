/*
 * For any content-loading event, including null, resets the hub content to an empty resource
 * created with false.
 */
package app.publications

import app.events.ContentLoadingEvent
import app.ui2.Resource

class HubLoadingStateLambda(private val owner: PublicationsHubViewModel) :
    Function1<ContentLoadingEvent?, Unit> {

    override fun invoke(p1: ContentLoadingEvent?) {
        owner.hubContent.value = Resource.Empty(false)
    }
}
