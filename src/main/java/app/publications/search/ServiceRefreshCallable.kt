/*
 * Callable with the same body as ServiceFetchCallable: it returns whether CatalogManager2's
 * catalog for the service is empty.
 */
package app.publications.search

import com.evsanor.android.core.Service
import app.catalog2.CatalogManager2
import java.util.concurrent.Callable

class ServiceRefreshCallable(private val service: Service) : Callable<Boolean> {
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
