package app.events

/**
 * Asks the catalog caches to forget their cached catalog filter results. NewspaperCatalogCache
 * drops the matching entries and answers with [CatalogInvalidatedEvent].
 */
class CatalogInvalidateEvent
