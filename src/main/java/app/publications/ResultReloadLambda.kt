/*
 * Ignores the resource it receives and rebuilds the hub content through buildHubContent.
 */
package app.publications

import app.ui2.Resource

class ResultReloadLambda(private val viewModel: PublicationsHubViewModel) :
    Function1<Resource<*>, Unit> {

    override fun invoke(resource: Resource<*>) {
        viewModel.buildHubContent()
    }
}
