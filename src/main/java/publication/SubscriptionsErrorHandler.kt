package publication

import com.evsanor.android.ui.PublicationFragment
import timber.log.Timber

/**
 * A publication screen's subscription status could not be loaded: logged, and the screen goes on
 * as for an account without a subscription (so the loading state ends).
 */
class SubscriptionsErrorHandler(private val presenter: PublicationFragment) {
    operator fun invoke(error: Throwable) {
        Timber.e(error)
        presenter.subscriptionStatus = false
        presenter.subscriptionOverride = null
        presenter.updateMenuState()
    }
}
