package publication

import com.evsanor.android.ui.PublicationFragment
import io.reactivex.Single
import purchase.PurchaseOptions

/** The store's options for a publication screen arrived: the screen keeps them (purchaseInfo). */
class PurchaseOptionsHandler(private val presenter: PublicationFragment) {
    operator fun invoke(options: PurchaseOptions): Single<PurchaseOptions> {
        presenter.purchaseInfo = options
        return Single.just(options)
    }
}
