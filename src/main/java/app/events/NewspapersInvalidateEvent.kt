package app.events

/**
 * Asks the catalog caches to forget their cached lists of the reader's own publications
 * (favourites, downloaded, recently read). NewspaperCatalogCache drops them and answers with
 * [NewspapersInvalidatedEvent].
 */
class NewspapersInvalidateEvent
