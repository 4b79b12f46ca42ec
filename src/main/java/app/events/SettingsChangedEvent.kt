package app.events

/**
 * Posted on the event bus when the user's settings have changed; any change reloads the hub.
 */
class SettingsChangedEvent
