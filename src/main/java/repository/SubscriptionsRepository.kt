package repository

import app.catalog.CatalogApi
import bundle.sync.SubscriptionEntry
import com.evsanor.android.core.Service
import io.reactivex.Single

/**
 * The store subscriptions of a service's account, from the server's subscription info
 * (get-subscription-info).
 */
class SubscriptionsRepository {

    /**
     * The account's subscriptions, each with its product, bundle, expiry and active flag. The
     * answer is asked for on each call ([forceRefresh] names a caller that needs it fresh; nothing
     * is cached between calls).
     */
    fun getSubscriptions(service: Service?, forceRefresh: Boolean): Single<List<SubscriptionEntry>> =
        CatalogApi.load(service).map { state -> ArrayList<SubscriptionEntry>(state.subscriptions) as List<SubscriptionEntry> }
}
