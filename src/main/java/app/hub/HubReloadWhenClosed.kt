package app.hub

import app.events.HubVisibilityEvent

/**
 * Reloads hub content when the panel is closed.
 */
class HubReloadWhenClosed(
    private val hub: HubViewModel
) : (HubVisibilityEvent) -> Unit {
    override fun invoke(event: HubVisibilityEvent) {
        // Unlike HubReloadWhenNotOpened, the initial None state does not trigger a reload.
        if (hub.panelState == HubViewModel.PanelState.Closed) {
            hub.reload()
        }
    }
}
