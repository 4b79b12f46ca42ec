package app.events

/**
 * Posted on the event bus when the hub panel is shown or hidden; the hub reads its own panel
 * state (HubViewModel.panelState) to decide whether to reload.
 */
class HubVisibilityEvent
