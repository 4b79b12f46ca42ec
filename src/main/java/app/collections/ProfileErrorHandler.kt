/*
 * Turns a profile lookup failure into an error resource with `toErrorWithResources` and posts it
 * as profile state.
 */
package app.collections

import app.viewmodel.toErrorWithResources

class ProfileErrorHandler(
    private val viewModel: CollectionViewModel
) : Function1<Throwable, Unit> {
    override fun invoke(throwable: Throwable) {
        viewModel.profileState.value = throwable.toErrorWithResources(viewModel.resourcesManager)
    }
}
