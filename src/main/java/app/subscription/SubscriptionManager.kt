package app.subscription

import app.di.ServiceLocator
import com.evsanor.android.core.Service

/**
 * Keeps changes made to a held service's subscription catalog (its issue-dates address).
 */
object SubscriptionManager {

    /**
     * ServiceManager holds the same [service] instance (ServiceReachability's list is seeded from
     * it), so the change is already in place; its observers are told the services changed so
     * they read it again.
     */
    @JvmStatic
    fun save(service: Service) {
        ServiceLocator.getInstance().getServiceManager().notifyChanged()
    }
}
