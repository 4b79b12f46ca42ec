/*
 * Builds a PurchaseHandler for the dependency graph. get() asks each of the four untyped providers
 * for its value, casts it to the matching constructor parameter type and passes the values in
 * constructor order.
 */
package app.purchase

import dagger.internal.Factory
import javax.inject.Provider
import app.core.BillingRepository
import app.providers.ContextManager
import app.remote.RemoteApi
import com.evsanor.android.core.ServiceManager

/**
 * The purchase handler.
 */
class PurchaseHandlerFactory(
    private val contextManager: Provider<*>,
    private val remoteApi: Provider<*>,
    private val serviceManager: Provider<*>,
    private val billingRepository: Provider<*>
) : Factory<PurchaseHandler> {

    override fun get(): PurchaseHandler {
        // The casts throw if a provider returns another type or null, so no handler is built.
        val contextManagerValue = contextManager.get() as ContextManager
        val remoteApiValue = remoteApi.get() as RemoteApi
        val serviceManagerValue = serviceManager.get() as ServiceManager
        val billingRepositoryValue = billingRepository.get() as BillingRepository
        return PurchaseHandler(contextManagerValue, remoteApiValue, serviceManagerValue, billingRepositoryValue)
    }
}
