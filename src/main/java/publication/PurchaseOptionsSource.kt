package publication

import com.evsanor.android.ui.PublicationFragment
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import purchase.PurchaseOptions

/**
 * What the store offers for a publication screen's order: the options of the subscription's
 * product, when the subscription state names one.
 */
class PurchaseOptionsSource(private val presenter: PublicationFragment) : SingleOnSubscribe<PurchaseOptions> {
    override fun subscribe(emitter: SingleEmitter<PurchaseOptions>) {
        val productId = presenter.state.mOrderInfo.subscriptionState?.productId
        emitter.onSuccess(presenter.billingService.getPurchaseOptions(listOfNotNull(productId)))
    }
}
