package app.events

/**
 * Posted on the event bus when the publications filter has changed; listeners rebuild the filter
 * from the current state, so the event carries nothing.
 */
class FilterChangedEvent
