package app.hub

import app.events.DataChangedEvent

/**
 * Reloads the hub newspapers on a [DataChangedEvent].
 */
class HubRefreshOnDataChange(
    private val hub: HubViewModel
) : (DataChangedEvent) -> Unit {
    /**
     * Unlike reload, this keeps hubItemsLoader's data and posts no navigation event.
     */
    override fun invoke(event: DataChangedEvent) {
        hub.loadNewspapers()
    }
}
