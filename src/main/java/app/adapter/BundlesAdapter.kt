package app.adapter

import app.imageloader.ImageRequest
import app.thumbnails.ImageCallback
import com.evsanor.android.core.catalog.bundles.Bundle
import com.evsanor.android.core.catalog.bundles.NewspaperBundleInfo
import com.evsanor.android.iap.IapProduct

/** The rows of a payment options list (store products and bundles) tell its [Listener] what the user picked. */
class BundlesAdapter {

    /** Told what a payment options list needs and what was picked in it. */
    interface Listener {
        /** A store product (a single issue or a subscription) was picked. */
        fun onIapProductSelected(product: IapProduct)

        /** A publication of a bundle was picked. */
        fun onBundleInfoSelected(info: NewspaperBundleInfo, bundle: Bundle)

        /** A bundle was picked. */
        fun onBundleSelected(bundle: Bundle)

        /** The list asks for its bundles. */
        fun loadBundles()

        /** The list asks for a cover image; [callback] gets it. */
        fun loadCoverImage(params: ImageRequest, callback: ImageCallback)
    }
}
