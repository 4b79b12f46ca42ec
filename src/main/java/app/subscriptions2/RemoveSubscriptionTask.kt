/*
 * Success step after a deletion: removes the deleted subscription from the view model's list by
 * id, then clears the loading flag.
 */
package app.subscriptions2

import app.ui2.Resource
import lanlerix.IxnoTorSubscription
import io.reactivex.functions.Action

class RemoveSubscriptionTask(
    private val viewModel: SubscriptionViewModel,
    private val subscription: IxnoTorSubscription
) : Action {
    override fun run() {
        // Every entry sharing the removed id is dropped; a null list stays null.
        viewModel.subscriptionsLiveData.value?.data?.filter {
            (it).id != subscription.id
        }.let { subscriptions ->
            viewModel.subscriptionsLiveData.value =
                viewModel.subscriptionsLiveData.value?.withData(subscriptions) as Resource<List<IxnoTorSubscription>>?
        }

        viewModel.loadingLiveData.value = false
    }
}
