package consumers

import app.catalog2.CatalogManager
import app.di.ServiceLocator
import io.reactivex.functions.Consumer
import java.util.Date

/**
 * The end of a catalog load (kind 5, from CatalogManager.loadCatalog): the load time is stored as
 * the catalog's update date, so checkUpdates waits out the update interval, and the catalog is
 * marked empty or not by the loaded list. A clear asked for while the load ran is done now.
 */
class CatalogResultConsumer(@JvmField val kind: Int, @JvmField val catalog: CatalogManager) : Consumer<Any?> {
    override fun accept(result: Any?) {
        val publications = result as? List<*>
        ServiceLocator.getInstance().getUserSettings().prefs.edit()
            .putLong("CatalogUpdateDate_" + catalog.service.id, Date().time)
            .apply()
        if (publications != null && publications.isNotEmpty()) {
            catalog.catalogEmpty = false
        }
        else {
            // An empty answer says nothing of what is stored; the next isCatalogEmpty counts again.
            catalog.catalogEmpty = null
        }
        catalog.isLoading = false
        catalog.fetchingLatest = false
        if (catalog.pendingReload) {
            catalog.clearCatalog()
        }
    }
}
