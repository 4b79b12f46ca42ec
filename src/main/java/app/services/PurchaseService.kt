package app.services

import app.content.ContentCache
import app.providers.AppConfiguration
import com.evsanor.android.core.ServiceManager

/**
 * Purchases of issues and subscriptions for the active account's service.
 */
class PurchaseService(
    val serviceManager: ServiceManager,
    val contentCache: ContentCache,
    val appConfiguration: AppConfiguration,
    val subscriptionHolder: SubscriptionHolder
)
