/*
 * BY_DATE orders subscriptions by title, ascending, with String.compareTo.
 */
package app.subscriptions2

import lanlerix.IxnoTorSubscription

object SubscriptionDateComparator {
    @JvmStatic
    val BY_DATE: (IxnoTorSubscription, IxnoTorSubscription) -> Int =
        { a, b ->
            a.title.compareTo(b.title)
        }

}
