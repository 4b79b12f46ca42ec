/*
 * Runs one of two background jobs, chosen by kind, and casts target to the type that job needs, so
 * a wrong target type throws ClassCastException. Kind 0 resolves the service info for an
 * OrderHelper's order and picks a service from the cached newspaper when none is set yet. Any
 * other kind reports whether the catalog of the current service is empty.
 */
package app.ui2

import app.catalog.CatalogApi
import app.catalog2.CatalogManager2
import app.di.ServiceLocator
import app.publications.search.PublicationsLoader
import com.evsanor.android.core.Service
import java.util.ArrayList
import java.util.concurrent.Callable

class CallableTask(
    val kind: Int,
    val target: Any?
) : Callable<Any?> {

    override fun call(): Any? {
        return when (kind) {
            0 -> {
                val reader = target as OrderHelper
                var state: OrderHelper.OrderState = reader.orderState
                val currentService = state.service

                if (currentService == null) {
                    val issueCode = state.issueCode
                    // A newspaper the local store does not hold has no service to pick: empty state.
                    val sync = reader.cacheStore.findNewspaper(null, issueCode) ?: return CatalogApi.toServiceInfo(null)
                    val services = sync.services
                    // A single offered service is pre-selected. With zero or several, null is
                    // passed and selectService decides, e.g. three services give null.
                    val service = if (services.size == 1) services[0] as Service else null

                    OrderHelper.selectService(sync, service, ArrayList<Service>(), state)

                    // Reads state.service after selectService has been given the state, so any
                    // service it set there is picked up.
                    CatalogApi.toServiceInfo(state.service)
                } else {
                    // A stored subscription state takes priority; the service info is built only
                    // when it is null.
                    state.subscriptionState
                        ?: CatalogApi.toServiceInfo(currentService)
                }
            }
            else -> {
                val reader = target as PublicationsLoader
                // The catalog comes from the service manager's current service, not from target.
                val catalog = CatalogManager2.obtainCatalog(ServiceLocator.getInstance().getServiceManager().getCurrentService(), false)
                catalog.isCatalogEmpty()
            }
        }
    }
}
