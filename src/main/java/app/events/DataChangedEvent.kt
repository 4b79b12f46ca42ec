package app.events

/** Posted on the event bus when the library's or catalog's data changed; the hub reloads its publications. */
class DataChangedEvent
