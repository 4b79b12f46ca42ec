/*
 * Rebuilds the hub content whenever a content-changed event arrives; the event itself is ignored,
 * even when null.
 */
package app.publications

import app.events.ContentChangedEvent

class ReloadOnEventLambda(private val viewModel: PublicationsHubViewModel) :
    Function1<ContentChangedEvent?, Unit> {

    override fun invoke(p1: ContentChangedEvent?) {
        viewModel.buildHubContent()
    }
}
