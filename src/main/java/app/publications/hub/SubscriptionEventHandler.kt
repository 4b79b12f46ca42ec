package app.publications.hub

import app.events.SubscriptionChangedEvent
import io.reactivex.functions.Consumer

/** The user's subscriptions changed: the payment options are listed again. */
class SubscriptionEventHandler(private val viewModel: PublicationsViewModel) : Consumer<SubscriptionChangedEvent> {
    override fun accept(event: SubscriptionChangedEvent) {
        viewModel.reload()
    }
}
