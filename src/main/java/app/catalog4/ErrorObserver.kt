/*
 * Error handler for collection loads: maps the Throwable through toErrorWithResources with the
 * view model's resolver and posts it to collectionsState.
 */
package app.catalog4

import app.viewmodel.toErrorWithResources

class ErrorObserver constructor(private val viewModel: CatalogViewModel): (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        viewModel.collectionsState.postValue(error.toErrorWithResources(viewModel.resourcesManager))
    }
}
