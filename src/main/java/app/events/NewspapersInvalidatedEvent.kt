package app.events

/**
 * The reader's own publication lists were dropped from the catalog cache (after a
 * [NewspapersInvalidateEvent]); a list shown again loads afresh.
 */
class NewspapersInvalidatedEvent
