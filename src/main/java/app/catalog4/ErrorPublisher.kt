/*
 * Error handler for the publication lookup: maps the Throwable through the view model's resolver
 * and posts the result to catalogState.
 */
package app.catalog4

import app.viewmodel.toErrorWithResources

class ErrorPublisher constructor(private val viewModel: CatalogViewModel): (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        viewModel.catalogState.postValue(error.toErrorWithResources(viewModel.resourcesManager))
    }
}
