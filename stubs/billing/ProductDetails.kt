// Stand-in: Google Play Billing's ProductDetails (com.android.billingclient:billing; a billing
// stand-in, see BillingClient.kt). Only the members the app reads. Without the Play
// Billing host no store answers, so no instance is ever built with offers: the lists are empty
// and the one-time offer is absent.
package com.android.billingclient.api

class ProductDetails(val title: String) {
    val subscriptionOfferDetails: List<SubscriptionOfferDetails>? = null
    val oneTimePurchaseOfferDetails: OneTimePurchaseOfferDetails? = null

    class SubscriptionOfferDetails(val pricingPhases: PricingPhases)

    class PricingPhases(val pricingPhaseList: List<PricingPhase>)

    class PricingPhase(
        val formattedPrice: String,
        val priceAmountMicros: Long,
        val priceCurrencyCode: String
    )

    class OneTimePurchaseOfferDetails(
        val formattedPrice: String,
        val priceAmountMicros: Long,
        val priceCurrencyCode: String
    )
}
