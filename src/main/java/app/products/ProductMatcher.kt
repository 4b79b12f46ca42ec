package app.products

import bundle.sync.BundleMatcher
import bundle.sync.ProductStatus
import bundles.UserBundleProduct
import com.evsanor.android.core.catalog.bundles.Bundle

/** Whether the user's bundle products give access to the publications (cids) of a screen. */
object ProductMatcher {

    /**
     * True when an active product covers the cids (any one with [matchAny], all otherwise): through
     * the publications it lists, or through its bundle among [bundles] (the product names its
     * bundle by bundleProduct.id).
     */
    fun matches(products: List<UserBundleProduct>, cids: List<String>, bundles: List<Bundle>?, matchAny: Boolean): Boolean {
        if (cids.isEmpty()) return false
        return products.filter { it.status == ProductStatus.Active }.any { product ->
            val listed = product.bundleItems.mapNotNull { it.cid }
            val covered = if (matchAny) cids.any { it in listed } else cids.all { it in listed }
            covered || bundles.orEmpty()
                .filter { it.id == product.bundleProduct.id.toString() }
                .let { BundleMatcher.matches(it, cids, matchAny) }
        }
    }
}
