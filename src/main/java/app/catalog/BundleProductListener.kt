package app.catalog

import android.sax.StartElementListener
import com.evsanor.android.core.purchase.BundleProduct
import parsing.DateFormats
import org.xml.sax.Attributes

/**
 * A `<internal-bundle-products><bundle>` element of a get-issues answer: a bundle of the service
 * that includes the issue. Its attributes are those of a user product's bundle (product-id,
 * product-name, the is-* flags, formatted-bundle-price, issue-date-to and its type); each element
 * becomes a BundleProduct of [bundles].
 */
class BundleProductListener(val bundles: MutableList<BundleProduct>) : StartElementListener {
    override fun start(attributes: Attributes) {
        // A bundle without a numeric product id cannot be ordered and is skipped.
        val productId = attributes.getValue("product-id")?.toIntOrNull() ?: return
        val dateLimit = BundleProduct.IssueDateLimit(
            DateFormats.parseDatePart(10, 1, attributes.getValue("issue-date-to")),
            attributes.getValue("issue-date-to-type")
        )
        bundles.add(
            BundleProduct(
                productId,
                attributes.getValue("product-name"),
                "1" == attributes.getValue("is-subscription"),
                "1" == attributes.getValue("is-consumable"),
                "1" == attributes.getValue("is-auto-renewable"),
                attributes.getValue("formatted-bundle-price"),
                dateLimit
            )
        )
    }
}
