package app.publication

import app.publications.hub.PublicationsViewModel
import com.evsanor.android.core.catalog.bundles.Bundle
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function

/** Keeps the bundles that hold a publication the payment options are for (all of them when the options name none). */
class BundlesResultMapper(private val viewModel: PublicationsViewModel) : Function<List<Bundle>, SingleSource<List<Bundle>>> {
    override fun apply(bundles: List<Bundle>): SingleSource<List<Bundle>> {
        val cids = viewModel.bundlePaymentOptions?.cids
        return Single.just(if (cids.isNullOrEmpty()) bundles else bundles.filter { bundle -> bundle.items.any { it in cids } })
    }
}
