package app.events

import com.evsanor.android.core.Service

/**
 * Posted when the subscription state of [service] has been loaded, so that listeners that keep
 * one per service take [state] over without asking for it again.
 *
 * [state] is the service's app.ui2.SubscriptionState. It is typed Any only while that class does
 * not compile yet; narrow it to SubscriptionState once it does (ServiceStateManager needs that).
 */
class ServiceLoadedEvent(val service: Service, val state: app.ui2.SubscriptionState)
