/*
 * Rebuilds the hub content for each update event and ignores its contents.
 */
package app.publications

import events.UpdateEvent

class ReloadOnFlowLambda(private val owner: PublicationsHubViewModel) : (UpdateEvent) -> Unit {
    override fun invoke(event: UpdateEvent) {
        owner.buildHubContent()
    }
}
