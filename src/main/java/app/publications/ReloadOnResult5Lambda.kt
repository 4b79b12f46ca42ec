/*
 * Rebuilds the owner's hub content for each resource received, ignoring its state.
 */
package app.publications

import app.ui2.Resource

class ReloadOnResult5Lambda(private val owner: PublicationsHubViewModel) : (Resource<*>) -> Unit {
    override fun invoke(resource: Resource<*>) {
        owner.buildHubContent()
    }
}
