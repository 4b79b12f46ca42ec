package app.hub

import app.events.FilterChangedEvent as HubVisibilityEvent

/**
 * Reloads hub content when the panel is not opened.
 */
class HubReloadWhenNotOpened(
    private val hub: HubViewModel
) : (HubVisibilityEvent) -> Unit {
    override fun invoke(event: HubVisibilityEvent) {
        // Reloads for both None and Closed; only the Opened state skips it.
        if (hub.panelState != HubViewModel.PanelState.Opened) {
            hub.reload()
        }
    }
}
