package app.events

import com.evsanor.android.core.Service

/**
 * Posted when the subscriptions of a service's account changed (a subscription bought, renewed,
 * cancelled or run out), so that whatever depends on what the account may read is worked out
 * again.
 *
 * [service] is the service whose subscriptions changed, or null when the change is not tied to one
 * service. [isNotify] is set when listeners that keep a state per service must drop the one they
 * hold for [service] and check the service again; a change already taken into account where it
 * was made leaves it false.
 */
class SubscriptionChangedEvent(
    val service: Service?,
    val isNotify: Boolean,
)
