package app.catalog2

import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function

/**
 * For a V2 service (kind 0, from CatalogManager.loadCatalog): once the categories are merged,
 * fetches the catalog's items, saves them, and passes the merged list on.
 */
class CatalogItemsFunction(@JvmField val kind: Int, @JvmField val catalog: CatalogManager) :
    Function<Any?, SingleSource<Any?>> {

    override fun apply(merged: Any?): SingleSource<Any?> =
        catalog.fetchCatalogItems().map<Any?> { items ->
            catalog.saveItemUpdates(items)
            merged
        }
}
