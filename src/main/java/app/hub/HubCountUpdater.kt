/*
 * Observes catalog results and, only when one is successful, writes the size of its data, read as
 * an IssueList, into the hub's issue count.
 */
package app.hub

import app.subscriptions.IssueList
import app.ui2.Resource
import app.ui2.dataOrNull
import app.ui2.isSuccess as isSuccessful

/**
 * Publishes the item count of a successful result.
 */
class HubCountUpdater(
    private val hub: HubViewModel
) : (Resource<*>) -> Unit {
    override fun invoke(resource: Resource<*>) {
        if (resource.isSuccessful()) {
            hub.issueCountState.setValue((resource.dataOrNull() as IssueList?)?.size)
        }
    }
}
