/*
 * Rebuilds the owner's hub content for every resource received, whatever its state.
 */
package app.publications

import app.ui2.Resource

class ReloadOnResult3Lambda(private val owner: PublicationsHubViewModel) : (Resource<*>) -> Unit {
    override fun invoke(resource: Resource<*>) {
        owner.buildHubContent()
    }
}
