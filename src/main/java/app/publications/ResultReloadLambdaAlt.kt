/*
 * On each resource it receives, whatever its state, calls buildHubContent to rebuild the hub.
 */
package app.publications

import app.ui2.Resource

class ResultReloadLambdaAlt(private val viewModel: PublicationsHubViewModel) :
    Function1<Resource<*>, Unit> {

    override fun invoke(resource: Resource<*>) {
        viewModel.buildHubContent()
    }
}
