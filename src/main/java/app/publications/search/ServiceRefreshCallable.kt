package app.publications.search

import com.evsanor.android.core.Service
import app.catalog2.CatalogManager2
import java.util.concurrent.Callable

/**
 * Same as ServiceFetchCallable: returns the publications of the service's catalog, obtained with
 * false.
 */
class ServiceRefreshCallable(private val service: Service) : Callable<Any?> {
    override fun call(): Any? {
        val catalog = CatalogManager2
            .obtainCatalog(
                service,
                false,
            )
            .getPublications()
        return catalog
    }
}
