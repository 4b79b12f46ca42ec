package app.issue

/**
 * The context part of an event for the event-ingest endpoint: each kind of event (a view, a
 * click, a barrier) has its own subclass, whose fields Gson writes as the event's "context".
 */
abstract class EventContext
