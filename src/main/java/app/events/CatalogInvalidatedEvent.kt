package app.events

/**
 * Posted once the cached catalog filter results are gone (after a [CatalogInvalidateEvent]), so
 * that listeners reload and find no stale entry.
 */
class CatalogInvalidatedEvent
