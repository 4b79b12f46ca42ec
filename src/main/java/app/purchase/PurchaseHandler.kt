package app.purchase

import app.core.BillingRepository
import app.providers.ContextManager
import app.remote.RemoteApi
import com.evsanor.android.core.ServiceManager

/**
 * Completes purchases with the server (the store's receipt sent for the active service's account).
 */
class PurchaseHandler(
    val contextManager: ContextManager,
    val remoteApi: RemoteApi,
    val serviceManager: ServiceManager,
    val billingRepository: BillingRepository
)
