/*
 * Passes the bundles list callbacks on to the payment fragment. Purchase choices go through the
 * fragment's registration gate and then to its view model. Bundle loading is built as an Rx chain
 * whose results and errors reach view-model handlers. Cover thumbnails are loaded through Glide.
 */
package app.bundles.payment

import android.graphics.Bitmap
import app.adapter.BundlesAdapter
import app.bundles.repository.BundlesLoader
import app.imageloader.ImageRequest
import app.imageloader.SizeRounder
import app.publication.BundlesErrorHandler
import app.publication.BundlesLoadedHandler
import app.publication.BundlesResultMapper
import app.publications.hub.CoverImageTarget
import app.sources.BundlesCallable
import app.thumbnails.ImageCallback
import app.ui2.Empty
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.request.target.Target
import com.evsanor.android.core.catalog.bundles.Bundle
import com.evsanor.android.core.catalog.bundles.NewspaperBundleInfo
import com.evsanor.android.iap.IapProduct
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class BundlePaymentListener(private val fragment: BundlePaymentOptionsFragment) : BundlesAdapter.Listener {

    override fun onIapProductSelected(product: IapProduct) {
        // requireActivity is called only when the action runs, which can be after registration
        // finishes. If the fragment is detached by then, it throws IllegalStateException.
        fragment.withRegistration { fragment.viewModel.purchaseIap(fragment.requireActivity(), product) }
    }

    override fun onBundleInfoSelected(info: NewspaperBundleInfo, bundle: Bundle) {
        fragment.withRegistration { fragment.viewModel.purchaseBundle(fragment.requireActivity(), bundle, info) }
    }

    override fun onBundleSelected(bundle: Bundle) {
        // A bundle picked without a newspaper info passes null for the info.
        fragment.withRegistration { fragment.viewModel.purchaseBundle(fragment.requireActivity(), bundle, null) }
    }

    override fun loadBundles() {
        val viewModel = fragment.viewModel
        // The view is tracked only when a current publication exists.
        viewModel.currentPublication()?.run { viewModel.tracker.trackView(cid, slug) }
        viewModel.loading.postValue(Empty)
        val repository = viewModel.bundlesRepository
        val bundles = io.reactivex.internal.operators.single.SingleCreate(BundlesCallable(repository)).flatMap(BundlesLoader(repository))
        // The subscription is held by the view model's disposables, so its lifetime follows the
        // view model, not this listener. Results and errors arrive on the main thread.
        viewModel.disposables.add(
            bundles.flatMap(BundlesResultMapper(viewModel))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(BundlesLoadedHandler(viewModel), BundlesErrorHandler(viewModel))
        )
    }

    override fun loadCoverImage(params: ImageRequest, callback: ImageCallback) {
        // With no attached activity nothing is loaded, and the callback is never invoked.
        fragment.activity?.let {
            val builder: RequestBuilder<Bitmap> = params.loadThumbnail(it)
            val sampleSize = params.sampleSize
            // A positive sample size is passed through SizeRounder. A sample size of zero or less,
            // e.g. 0, yields Target.SIZE_ORIGINAL.
            builder.into(CoverImageTarget(if (sampleSize > 0) SizeRounder.nearestScale(sampleSize) else Target.SIZE_ORIGINAL, callback))
        }
    }
}
