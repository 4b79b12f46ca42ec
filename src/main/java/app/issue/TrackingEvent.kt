package app.issue

/** An event for the event-ingest endpoint; SpoorClient posts it as its Gson JSON. */
open class TrackingEvent {
    /** The device's spoor id, stamped by SpoorClient when it sends the event. */
    var spoorId: String? = null

    /** The current service's name (the session), stamped by SpoorClient when it sends the event. */
    var sessionId: String? = null
}
