@file:JvmName("ServiceSubscriptionState")

package app.ui2

import app.catalog2.Country
import com.evsanor.android.core.Service

/** The service's subscription state last loaded (ServiceSubscriptions); null until loaded. */
var Service?.subscriptionState: SubscriptionState?
    get() = ServiceSubscriptions.get(this)
    set(value) = ServiceSubscriptions.put(this, value)

/** The same state, under the name the order's service pick reads (null until loaded). */
val Service?.subscription
    get() = ServiceSubscriptions.get(this)

/**
 * The country the service's subscription is in (SubscriptionState.getSubscriptionCountry: the
 * saved choice, else the server's current country); null until the state is loaded or for a
 * code that is no known country.
 */
fun Service?.getCountry(): Country? = Country.fromCode(subscriptionState?.getSubscriptionCountry())
