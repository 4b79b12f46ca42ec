package events

/**
 * Posted when the content the publication screens show has been updated, so that they rebuild it.
 */
class UpdateEvent
