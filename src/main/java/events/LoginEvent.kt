package events

/**
 * Posted by a service's catalog (app.catalog2.CatalogManager) once the latest state of its items
 * (latest and activation dates, versions) has been saved to the database, so that the screens
 * built from the catalog load it again.
 *
 * [catalog] is the CatalogManager that saved them and [publications] the items saved. Both are
 * typed loosely only while CatalogManager and Publication do not compile yet; nothing reads them
 * so far.
 */
class LoginEvent(val catalog: Any, val publications: List<*>)
