package app.hub

import app.events.SettingsChangedEvent

/**
 * Reloads the hub newspapers on a [SettingsChangedEvent].
 */
class HubRefreshOnSettingsChange(
    private val hub: HubViewModel
) : (SettingsChangedEvent) -> Unit {
    /**
     * The event's contents are not read; any settings change reloads.
     */
    override fun invoke(event: SettingsChangedEvent) {
        hub.loadNewspapers()
    }
}
