package app.catalog

import android.sax.StartElementListener
import com.evsanor.android.iap.IapProduct
import java.util.Date
import org.xml.sax.Attributes

/**
 * A `<products><product-id>` element of a get-issues answer: a store product that sells the issue
 * of [issueDate]. Its "id" attribute is the store's product id; each one becomes an IapProduct of
 * [products] (GetIssuesResponse fills in title and price from the store later).
 */
class ProductIdListener(
    val issueDate: Date?,
    val products: MutableList<IapProduct>
) : StartElementListener {
    override fun start(attributes: Attributes) {
        val productId = attributes.getValue("id")
        // An element without an id names no product and is skipped.
        if (!productId.isNullOrEmpty()) {
            products.add(IapProduct(productId).apply {
                // A bundle product also carries its name, its order among the products and the
                // publications (comma-separated cids) it covers.
                name = attributes.getValue("name")
                sortOrder = attributes.getValue("sort-order")?.toIntOrNull()
                publications = attributes.getValue("cids")?.split(',')?.map { it.trim() }?.filter { it.isNotEmpty() } ?: emptyList()
            })
        }
    }
}
