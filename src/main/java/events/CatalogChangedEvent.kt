package events

/** Posted on the event bus when the local catalog of publications changed; screens showing it reload it. */
class CatalogChangedEvent
