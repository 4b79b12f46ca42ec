/*
 * Ignores the result and rebuilds the view model's sections.
 */
package di

import app.ui2.Resource

class SubscribedFetchCallback(private val viewModel: PublicationsViewModel) : (Resource<*>) -> Unit {
    override fun invoke(result: Resource<*>) {
        viewModel.loadSections()
    }
}
