/*
 * Turns a failure into an error resource with `toErrorWithResources` and posts it as the view
 * model's catalog state.
 */
package app.collections

import app.viewmodel.toErrorWithResources

class CatalogErrorHandler(
    private val viewModel: CollectionViewModel
) : Function1<Throwable, Unit> {
    override fun invoke(throwable: Throwable) {
        viewModel.catalogState.value =
            throwable.toErrorWithResources(viewModel.resourcesManager)
    }
}
