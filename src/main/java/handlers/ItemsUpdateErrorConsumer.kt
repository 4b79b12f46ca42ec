package handlers

import app.catalog2.CatalogManager
import io.reactivex.functions.Consumer
import timber.log.Timber

/**
 * A failed item refresh of a catalog (kind 1, from CatalogManager.checkUpdates): logged, and the
 * catalog may fetch again; no update date is stored, so the next check retries.
 */
class ItemsUpdateErrorConsumer(@JvmField val kind: Int, @JvmField val catalog: CatalogManager) : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        Timber.tag("Catalog").w(error)
        catalog.fetchingLatest = false
    }
}
