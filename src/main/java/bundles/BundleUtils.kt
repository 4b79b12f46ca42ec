/*
 * Checks whether any product in the list is active, covers one of the given cids and, if
 * eligibleOnly is set, has an eligible bundle product. Products with their own bundleItems are
 * matched by cid, and products without items use the shared fallbackItems.
 */
package bundles

import bundle.sync.ProductStatus

fun List<UserBundleProduct>.hasActiveBundle(
    cids: ArrayList<String>,
    fallbackItems: List<*>?,
    eligibleOnly: Boolean
): Boolean {
    for (product in this) {
        if (product.bundleItems.isNotEmpty()) {
            val publication = product.bundleItems.firstOrNull { cids.contains(it.cid) }
            if (publication == null) {
                continue
            }
        } else {
            // A null fallback list means an item-less product can never match.
            if (fallbackItems == null) {
                continue
            }
            if (!bundle.sync.BundleUtils.containsAnyCid(fallbackItems, cids, eligibleOnly)) {
                continue
            }
        }
        if (product.status == ProductStatus.Active) {
            if (!eligibleOnly || product.bundleProduct.isEligible) {
                return true
            }
        }
    }

    return false
}
