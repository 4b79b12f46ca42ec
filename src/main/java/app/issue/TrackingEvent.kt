package app.issue

/** An event for the event-ingest endpoint; SpoorClient posts it as its Gson JSON. */
open class TrackingEvent
