/*
 * Applies a subscriptions Resource to the fragment: it updates the status view's loading or empty
 * state with the given text. It then passes the items to the list's AutoDeliveryAdapter, using an
 * empty list when the resource or its data is null.
 */
package app.dialog

import adapters.AutoDeliveryAdapter
import app.ui2.Resource
import lanlerix.IxnoTorSubscription
import widgets.setLoadingStateWithEmpty

class SubscriptionsListObserver(private val fragment: IxnoTorFragment, private val emptyText: String) :
    (Resource<List<IxnoTorSubscription>>?) -> Unit {
    override operator fun invoke(resource: Resource<List<IxnoTorSubscription>>?) {
        if (resource != null) {
            setLoadingStateWithEmpty(resource, fragment.statusView, null, emptyText)
        }
        var data = resource?.data
        if (data == null) {
            data = emptyList()
        }
        // After onDestroyView the list is null, and nothing is set then or when the adapter is
        // another type.
        val recyclerViewAdapter = fragment.list?.adapter
        if (recyclerViewAdapter is AutoDeliveryAdapter) {
            val ixnoTorAdapter = recyclerViewAdapter as AutoDeliveryAdapter
            ixnoTorAdapter.setItems(data)
            return
        }
    }
}
