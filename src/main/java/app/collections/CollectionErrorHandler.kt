/*
 * Turns a failure into an error resource with `toErrorWithResources` and posts it as the view
 * model's collections state, on the thread that calls it.
 */
package app.collections

import app.viewmodel.toErrorWithResources

class CollectionErrorHandler(
    private val viewModel: CollectionViewModel
) : Function1<Throwable, Unit> {
    override fun invoke(throwable: Throwable) {
        viewModel.collectionsState.value =
            throwable.toErrorWithResources(viewModel.resourcesManager)
    }
}
