package app.events

/**
 * Posted on the event bus once the current service is ready to be used; the hub then drops the
 * error it showed while there was none (HubClearErrorOnReady).
 */
class ServiceReadyEvent
