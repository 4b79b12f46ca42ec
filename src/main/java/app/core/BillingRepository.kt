package app.core

import app.providers.AppConfiguration.CatalogConfig
import com.evsanor.android.core.ServiceManager

/**
 * What the active service's account has bought (issues, subscriptions), by the catalog's access mode.
 */
class BillingRepository(
    val catalogConfig: CatalogConfig,
    val serviceManager: ServiceManager
)
