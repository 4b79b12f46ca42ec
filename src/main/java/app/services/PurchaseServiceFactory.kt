/*
 * Builds a new PurchaseService on each get() from four injected providers: each provider's value
 * is fetched, cast to the type the service takes, and passed on in constructor order.
 */
package app.services

import dagger.internal.Factory
import javax.inject.Provider
import app.content.ContentCache
import app.providers.AppConfiguration
import com.evsanor.android.core.ServiceManager

/**
 * The purchase service.
 */
class PurchaseServiceFactory(
    private val serviceManager: Provider<*>,
    private val contentCache: Provider<*>,
    private val appConfiguration: Provider<*>,
    private val subscriptionHolder: Provider<*>
) : Factory<PurchaseService> {

    override fun get(): PurchaseService {
        // Every get() calls each provider's get() again; a value of another type fails its cast
        // with a ClassCastException.
        val serviceManagerValue = serviceManager.get() as ServiceManager
        val contentCacheValue = contentCache.get() as ContentCache
        val appConfigurationValue = appConfiguration.get() as AppConfiguration
        val subscriptionHolderValue = subscriptionHolder.get() as SubscriptionHolder
        return PurchaseService(serviceManagerValue, contentCacheValue, appConfigurationValue, subscriptionHolderValue)
    }
}
