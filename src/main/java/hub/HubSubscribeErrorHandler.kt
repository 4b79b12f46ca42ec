package hub

import app.hub.HubViewModel
import io.reactivex.functions.Action

/**
 * After the subscriptions sync of [HubSubscriptionsAction] (on the main thread): the hub's
 * newspapers are loaded again, so they show the synced subscriptions.
 */
class HubSubscribeErrorHandler(private val hub: HubViewModel) : Action {
    override fun run() {
        hub.loadNewspapers()
    }
}
