package catalogcache

import app.catalog2.CatalogManager2
import com.evsanor.android.core.Service

/** The catalogs the app keeps per service (CatalogManager2), as the order screen refreshes them. */
object CatalogCache {

    /**
     * Marks [service]'s catalog stale so it is fetched again: with [force] the next check fetches
     * even when the catalog's update time says it is current.
     */
    @JvmStatic
    fun invalidate(service: Service, force: Boolean) {
        CatalogManager2.obtainCatalog(service, force)
    }
}
