package app.billing

import com.evsanor.android.iap.IapProduct
import java.text.DateFormat
import java.util.Calendar

/**
 * A store subscription shown first among the payment options: its title and price, and whether its
 * first offer starts with a free trial (a free first pricing phase before the recurring price).
 */
class FeaturedProduct(val product: IapProduct) {
    val title: String? get() = product.title
    val price: String? get() = product.formattedPrice

    private val phases get() = product.productDetails?.subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList.orEmpty()

    fun hasTrial(): Boolean = phases.size > 1 && phases[0].priceAmountMicros == 0L

    /**
     * [template] filled with the title (%1$s), the price (%2$s) and the date the price is first
     * charged, a week from today, after the trial (%3$s).
     */
    fun format(template: String): String {
        val firstCharge = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, TRIAL_DAYS) }.time
        return String.format(template, title.orEmpty(), price.orEmpty(), DateFormat.getDateInstance(DateFormat.MEDIUM).format(firstCharge))
    }

    private companion object {
        const val TRIAL_DAYS = 7
    }
}
