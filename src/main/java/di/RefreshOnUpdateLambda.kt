/*
 * Rebuilds the view model's sections on each update event, ignoring its contents.
 */
package di

import events.UpdateEvent

class RefreshOnUpdateLambda(private val viewModel: PublicationsViewModel) : (UpdateEvent) -> Unit {
    override fun invoke(event: UpdateEvent) {
        viewModel.loadSections()
    }
}
