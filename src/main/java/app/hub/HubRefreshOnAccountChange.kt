package app.hub

import app.events.LoginRequestEvent as AccountChangedEvent

/**
 * Reloads the hub on an [AccountChangedEvent].
 */
class HubRefreshOnAccountChange(
    private val hub: HubViewModel
) : (AccountChangedEvent) -> Unit {
    /**
     * Uses reload, so the loader is cleared and a Reload event posted.
     */
    override fun invoke(event: AccountChangedEvent) {
        hub.reload()
    }
}
