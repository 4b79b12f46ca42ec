package app.catalogevents

import app.catalog2.CatalogManager

/**
 * Posted on the event bus when a service's catalog has been loaded afresh and stored: [manager]
 * is the service's CatalogManager and [catalog] the loaded publications.
 */
class CatalogLoadedEvent(
    @JvmField val manager: CatalogManager,
    @JvmField val catalog: List<*>,
)
