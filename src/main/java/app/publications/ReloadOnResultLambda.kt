/*
 * Rebuilds the owner's hub content whenever a resource arrives, whatever it holds.
 */
package app.publications

import app.ui2.Resource

class ReloadOnResultLambda(private val owner: PublicationsHubViewModel) : (Resource<*>) -> Unit {
    override fun invoke(resource: Resource<*>) {
        owner.buildHubContent()
    }
}
