/*
 * Rebuilds the view model's sections on each sync event, ignoring its contents.
 */
package di

import events.SyncEvent

class RefreshOnSyncLambda(private val viewModel: PublicationsViewModel) : (SyncEvent) -> Unit {
    override fun invoke(event: SyncEvent) {
        viewModel.loadSections()
    }
}
