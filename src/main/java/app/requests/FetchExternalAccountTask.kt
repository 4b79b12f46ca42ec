package app.requests

import app.catalog.CatalogApi
import app.ui2.SubscriptionState
import com.evsanor.android.core.Service
import timber.log.Timber

/**
 * The reader's external subscription account as an order sees it, and the subscription of a
 * service asked from the server while an order picks its service.
 */
class FetchExternalAccountTask {

    /** A subscription account at an outside provider, linked to the reader's library profile. */
    class ExternalAccount(@JvmField val externalId: String?)

    companion object {
        /**
         * The service's subscription, asked from the server on the calling thread (the order's
         * service pick runs off the main thread); null when the request fails.
         */
        @JvmStatic
        fun loadSubscription(service: Service): SubscriptionState? =
            try {
                CatalogApi.getSubscriptionInfo(service)
            } catch (e: Exception) {
                Timber.w(e, "subscription of %s not loaded", service.name)
                null
            }
    }
}
