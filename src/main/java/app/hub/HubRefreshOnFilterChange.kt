package app.hub

import events.LoginEvent as FilterChangedEvent

/**
 * Reloads the hub newspapers on a [FilterChangedEvent].
 */
class HubRefreshOnFilterChange(
    private val hub: HubViewModel
) : (FilterChangedEvent) -> Unit {
    /**
     * The event is not read; the filter is rebuilt from current state.
     */
    override fun invoke(event: FilterChangedEvent) {
        hub.loadNewspapers()
    }
}
