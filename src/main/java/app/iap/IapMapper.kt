package app.iap

import android.content.Context
import com.android.billingclient.api.ProductDetails
import com.nacion2.xalokpaper2.R

/** The texts of a bundle subscription's card from the store's details of its product. */
class IapMapper(private val context: Context) {

    class MappedProduct(val title: String?, val description: String?, val paymentInfo: String?, val buttonText: String?)

    /** Title from the store, the recurring price as payment info, and the subscribe button's text. */
    fun map(details: ProductDetails): MappedProduct {
        val phase = details.subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.lastOrNull()
        val price = phase?.formattedPrice ?: details.oneTimePurchaseOfferDetails?.formattedPrice
        return MappedProduct(details.title, null, price, context.getString(R.string.subscribe))
    }
}
