package app.events

/**
 * Posted on the event bus when the catalog's data has changed; the hub loads its newspapers again.
 */
class DataChangedEvent
