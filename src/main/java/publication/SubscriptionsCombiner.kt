package publication

import app.ui2.SubscriptionState
import bundle.sync.SubscriptionEntry
import com.evsanor.android.ui.PublicationFragment

/**
 * Joins a publication screen's subscription state with the account's subscriptions: subscribed
 * when the state has an active subscription or an unexpired one of its product; an offer when the
 * state names a product the account holds no active subscription to.
 */
class SubscriptionsCombiner(private val presenter: PublicationFragment) {

    /** The subscription state, whether the account is subscribed, whether a subscription is on offer. */
    class Result(val state: SubscriptionState, val isSubscribed: Boolean, val hasOffer: Boolean)

    operator fun invoke(state: SubscriptionState, subscriptions: List<SubscriptionEntry>): Result {
        val productId = state.productId
        val now = System.currentTimeMillis()
        val holdsProduct = productId != null && subscriptions.any { it.id == productId && it.active && it.expiry > now }
        val subscribed = state.hasActiveSubscription() || holdsProduct
        return Result(state, subscribed, productId != null && !holdsProduct)
    }
}
