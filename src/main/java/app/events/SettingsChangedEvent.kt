package app.events

/** Posted on the event bus when the user changed a setting; the hub reloads its publications. */
class SettingsChangedEvent
