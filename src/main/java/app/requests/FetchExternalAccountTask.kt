package app.requests

import app.catalog.CatalogApi
import app.ui2.SubscriptionState
import com.evsanor.android.core.Service

/**
 * The order flow's look-ups of a service account's access: the external subscription account a
 * library profile is linked to, and the subscription state of an account the order may use.
 */
class FetchExternalAccountTask {

    /** An external subscription account (the library profile's externalId) the order can use. */
    class ExternalAccount(@JvmField val externalId: String?)

    companion object {
        /**
         * The service account's subscription state as the server has it (asked on the calling
         * thread, and kept on the service); null when it cannot be loaded, so the account is
         * passed over.
         */
        @JvmStatic
        fun loadSubscription(service: Service): SubscriptionState? =
            try {
                CatalogApi.getSubscriptionInfo(service)
            } catch (e: Exception) {
                timber.log.Timber.w(e, "subscription state not loaded")
                null
            }
    }
}
