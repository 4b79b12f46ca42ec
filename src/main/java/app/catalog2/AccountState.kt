package app.catalog2

import app.di.ServiceLocator
import app.ui2.Resource
import app.ui2.SubscriptionState

/**
 * The current account's subscription as the catalog update check reads it: [active] when the
 * account holds a paid subscription, which ends at [Subscription.expiresAt] (epoch seconds, 0 when
 * no end is known).
 */
class AccountState(val active: Boolean, val subscription: Subscription) {
    class Subscription(val expiresAt: Long)
}

/**
 * The current service's last known subscription state (ServiceStateManager), read without a
 * request: an account whose state is not loaded yet is not active.
 */
fun ServiceLocator.getAccountState(): AccountState {
    val service = getServiceManager().getCurrentService()
    val resource = if (service != null) serviceHub.subjectFor(service).value else null
    val state: SubscriptionState? = (resource as? Resource.Success<SubscriptionState>)?.data
    val active = state != null && (state.isPremium || state.activeSubscriptions.isNotEmpty())
    val expiresAt = state?.expiryDate?.time?.div(1000L) ?: 0L
    return AccountState(active, AccountState.Subscription(expiresAt))
}
