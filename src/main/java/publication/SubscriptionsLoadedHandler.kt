package publication

import com.evsanor.android.ui.PublicationFragment

/**
 * A publication screen's subscription status is known (main thread): the order keeps the state,
 * the screen its status and offer, purchase button and menu are refreshed, then [runnable] runs.
 */
class SubscriptionsLoadedHandler(private val presenter: PublicationFragment, private val runnable: Runnable?) {
    operator fun invoke(result: Any?) {
        val loaded = result as SubscriptionsCombiner.Result
        presenter.state.mOrderInfo.subscriptionState = loaded.state
        presenter.subscriptionStatus = loaded.isSubscribed
        presenter.subscriptionOverride = loaded.hasOffer
        presenter.updatePurchaseButton()
        presenter.updateMenuState()
        runnable?.run()
    }
}
