package publication

import app.catalog.CatalogApi
import app.ui2.SubscriptionState
import com.evsanor.android.ui.PublicationFragment
import io.reactivex.Single

/**
 * After the store's options, the server's subscription state of the order's service account
 * (get-subscription-info).
 */
class SubscriptionStatusHandler(private val presenter: PublicationFragment) {
    operator fun invoke(options: Any?): Single<SubscriptionState> =
        CatalogApi.load(presenter.state.mOrderInfo.service)
}
