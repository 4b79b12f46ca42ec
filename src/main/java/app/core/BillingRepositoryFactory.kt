/*
 * Builds a new billing repository on each get() from the catalog config and service manager
 * providers, read in that order.
 */
package app.core

import dagger.internal.Factory
import javax.inject.Provider
import app.providers.AppConfiguration.CatalogConfig
import com.evsanor.android.core.ServiceManager

/**
 * The billing repository.
 */
class BillingRepositoryFactory(
    private val catalogConfig: Provider<*>,
    private val serviceManager: Provider<*>
) : Factory<BillingRepository> {

    override fun get(): BillingRepository {
        val catalogConfigValue = catalogConfig.get() as CatalogConfig
        val serviceManagerValue = serviceManager.get() as ServiceManager
        // A provider of another type makes its cast throw.
        return BillingRepository(catalogConfigValue, serviceManagerValue)
    }
}
