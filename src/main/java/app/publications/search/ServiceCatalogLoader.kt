/*
 * Callable that obtains the service's catalog, passing false, and returns whether that catalog is
 * empty.
 */
package app.publications.search

import app.catalog2.CatalogManager2
import com.evsanor.android.core.Service
import java.util.concurrent.Callable

internal class ServiceCatalogLoader(private val service: Service) : Callable<Any?> {

    override fun call(): Any? =
        CatalogManager2.obtainCatalog(service, false).isCatalogEmpty()
}
