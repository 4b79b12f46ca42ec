/*
 * Holds a user's bundle product with its status and publications; the empty bundleItems default
 * makes hasActiveBundle use its shared fallback list.
 */
package bundles

import bundle.sync.ProductStatus
import com.evsanor.android.core.catalog.Publication
import com.evsanor.android.core.purchase.BundleProduct
import java.util.ArrayList
import java.util.Date

data class UserBundleProduct(
    val userProductId: Int,
    val bundleProduct: BundleProduct,
    val status: ProductStatus,
    var renewDate: Date? = null,
    val bundleItems: List<Publication> = ArrayList()
)
