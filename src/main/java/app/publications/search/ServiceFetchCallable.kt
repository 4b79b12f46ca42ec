/*
 * Callable that asks CatalogManager2 for the service's catalog and reports whether it is empty; it
 * passes false to obtainCatalog as given.
 */
package app.publications.search

import com.evsanor.android.core.Service
import app.catalog2.CatalogManager2
import java.util.concurrent.Callable

class ServiceFetchCallable(private val service: Service) : Callable<Boolean> {
    override fun call(): Boolean {
        val catalog = CatalogManager2
            .obtainCatalog(
                service,
                false,
            )
            .isCatalogEmpty()
        return catalog
    }
}
