package handlers

import app.catalog2.CatalogManager
import com.evsanor.android.core.catalog.Publication
import io.reactivex.functions.Consumer

/**
 * Takes the latest state of a catalog's items (latest and activation dates, versions) and has the
 * catalog save it. Kind 1 is the item refresh of CatalogManager.checkUpdates.
 */
class ItemsUpdateConsumer(@JvmField val kind: Int, @JvmField val catalog: CatalogManager) : Consumer<List<Publication>> {
    override fun accept(items: List<Publication>) {
        catalog.saveItemUpdates(items)
    }
}
