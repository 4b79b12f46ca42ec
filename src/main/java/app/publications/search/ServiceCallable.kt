/*
 * Callable that NewspaperCatalogCache runs on the computation scheduler. It obtains one service's
 * catalog from CatalogManager2 and returns whether that catalog is empty.
 */
package app.publications.search

import com.evsanor.android.core.Service
import app.catalog2.CatalogManager2
import java.util.concurrent.Callable

class ServiceCallable(private val service: Service) : Callable<Any?> {
    override fun call(): Any? {
        return CatalogManager2.obtainCatalog(service, false).isCatalogEmpty()
    }
}
