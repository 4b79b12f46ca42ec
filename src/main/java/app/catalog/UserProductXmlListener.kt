/*
 * Turns each XML element it listens on into a UserBundleProduct. The product is appended to the
 * shared result list and stored in the current ref, so listeners on nested elements reach the
 * product just started. Integer.valueOf and ProductStatus.valueOf throw on a missing or unknown ID
 * or status name, and the exception propagates out of start.
 */
package app.catalog

import android.sax.StartElementListener
import bundles.UserBundleProduct
import com.evsanor.android.core.purchase.BundleProduct
import bundle.sync.ProductStatus
import parsing.DateFormats
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.jvm.internal.Ref
import org.xml.sax.Attributes

class UserProductXmlListener(
    val result: MutableList<UserBundleProduct>,
    val current: Ref.ObjectRef<UserBundleProduct?>
) : StartElementListener {
    override fun start(attributes: Attributes) {
        val result = this.result
        val product = this.current

        val userProductId = Integer.valueOf(attributes.getValue("user-product-id"))
        val productId = Integer.valueOf(attributes.getValue("product-id"))
        val name = attributes.getValue("product-name")
        // These flags are true only when the attribute is exactly "1".
        val isSubscription = "1" == attributes.getValue("is-subscription")
        val isConsumable = "1" == attributes.getValue("is-consumable")
        val isAutoRenewable = "1" == attributes.getValue("is-auto-renewable")
        val formattedPrice = attributes.getValue("formatted-bundle-price")
        val issueDateTo = DateFormats.parseDatePart(10, 1, attributes.getValue("issue-date-to"))
        val issueDateToType = attributes.getValue("issue-date-to-type")
        val dateLimit = BundleProduct.IssueDateLimit(issueDateTo, issueDateToType)
        val bundleProduct = BundleProduct(productId, name, isSubscription, isConsumable, isAutoRenewable, formattedPrice, dateLimit)
        val statusName = attributes.getValue("status-name")
        val status = ProductStatus.valueOf(statusName)
        
        val newProduct = UserBundleProduct(userProductId, bundleProduct, status)
        
        // getIndex returns -1 when renew-date is absent, so renewDate stays unset; a malformed
        // date is logged and also leaves it unset.
        val renewDateIndex = attributes.getIndex("renew-date")
        if (renewDateIndex >= 0) {
            try {
                val renewDate = attributes.getValue("renew-date")
                newProduct.renewDate = SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(renewDate)
            } catch (e: ParseException) {
                timber.log.Timber.Forest.e(e)
            }
        }
        
        result.add(newProduct)
        // The ref holds only the latest product, so nested items parsed after this element attach
        // to it until the next element starts.
        product.element = newProduct
    }
}
