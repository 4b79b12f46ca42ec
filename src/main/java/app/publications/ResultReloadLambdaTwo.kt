/*
 * Discards the incoming resource and triggers a full rebuild of the hub content.
 */
package app.publications

import app.ui2.Resource

class ResultReloadLambdaTwo(private val viewModel: PublicationsHubViewModel) :
    Function1<Resource<*>, Unit> {

    override fun invoke(resource: Resource<*>) {
        viewModel.buildHubContent()
    }
}
