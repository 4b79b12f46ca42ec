package hub

import app.hub.HubViewModel
import app.subscriptions.SubscriptionSyncTask
import io.reactivex.functions.Action
import timber.log.Timber

/**
 * Run once when the hub is first set up, on an io thread: brings the reader's subscriptions
 * up to date with the server, so the hub shows what is subscribed. A failed sync is logged and
 * leaves the stored subscriptions as they were.
 */
class HubSubscriptionsAction(private val hub: HubViewModel) : Action {
    override fun run() {
        try {
            SubscriptionSyncTask().call()
        } catch (e: Exception) {
            Timber.tag("Hub").w(e, "subscriptions sync failed")
        }
    }
}
