/*
 * Fills a SubscriptionState from the attributes of one XML element, reading each field separately.
 * Numeric and date fields sit in try blocks that log the error and keep the old value on bad
 * input. Flag fields are true only for one exact value, such as "1", "true" or case-insensitive
 * "platform", so a missing attribute yields false.
 */
package app.catalog

import android.sax.StartElementListener
import android.text.TextUtils
import app.ui2.SubscriptionState
import java.text.SimpleDateFormat
import java.util.Locale
import org.xml.sax.Attributes

class SubscriptionXmlListener(
    val subscription: SubscriptionState
) : StartElementListener {
    override fun start(attributes: Attributes) {
        subscription.apply {
            plan = attributes.getValue("subscription-plan")

            email = attributes.getValue("subscription-id")

            if (email != null) {
                // The product ID is the last four characters of the subscription-id's hash code in
                // decimal; for example, a hash of -1234567 gives "-1234567" and then "4567".
                productId = email!!.hashCode().toString()

                val productIdLength = productId!!.length
                productId = productId!!.substring(productIdLength - 4)
            } else {
                productId = "0000"
            }

            try {
                // Integer.parseInt throws on a missing or non-numeric status, so subscriptionType
                // keeps its previous value.
                subscriptionType = Integer.parseInt(attributes.getValue("subscription-status"))
            } catch (ex: Exception) {
                timber.log.Timber.e(ex)
            }

            try {
                // hasPendingUpdate is set only after trialDays parses, so a bad
                // remaining-free-credits value leaves both unchanged.
                trialDays = Integer.parseInt(attributes.getValue("remaining-free-credits"))
                hasPendingUpdate = "1" == attributes.getValue("balance-in-issues")
            } catch (ex: Exception) {
                timber.log.Timber.e(ex)
            }

            // A missing or non-numeric access level leaves accessLevel unchanged.
            attributes.getValue("access-level")?.toIntOrNull()?.let { accessLevel = it }

            isLoaded = "1" == attributes.getValue("trial")

            val IS_FREE = "is-free"
            "1" == attributes.getValue(IS_FREE)

            try {
                val expirationDate = attributes.getValue("expiration-date")
                // An absent or empty expiration-date skips parsing and keeps the old expiryDate; a
                // malformed one is logged by the catch.
                if (!TextUtils.isEmpty(expirationDate)) {
                    val apiFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
                    this@SubscriptionXmlListener.subscription.expiryDate = apiFormat.parse(expirationDate)
                }
            } catch (t: Throwable) {
                timber.log.Timber.e(t)
            }

            try {
                val subscriptionFamily = attributes.getValue("subscription-family")
                // The family is only checked and logged, never stored on the state.
                if (TextUtils.isEmpty(subscriptionFamily)) {
                    val log = timber.log.Timber.Forest
                    log.tag("SubscriptionService")
                    log.w("Empty subscription-family")
                }
            } catch (t: Throwable) {
                val log = timber.log.Timber.Forest
                log.tag("SubscriptionService")
                log.w(t, "Error reading subscription-family: ")
            }

            try {
                val revenueSource = attributes.getValue("revenue-source")
                // equals with ignoreCase returns false for a null revenue-source, so a missing
                // attribute clears isPlatformUser.
                isPlatformUser = "platform".equals(revenueSource, ignoreCase = true)
            } catch (t: Throwable) {
                val log = timber.log.Timber.Forest
                log.tag("SubscriptionService")
                log.w(t, "Error reading revenue-source: ")
            }

            trialEnded = "1" == attributes.getValue("is-unlimited-account")

            // These plain string assignments overwrite earlier values with null when an attribute
            // is absent.
            lastCountry = attributes.getValue("subscription-behaviour")
            isPremium = "true" == attributes.getValue("expiration-date-hidden")
            defaultCountry = attributes.getValue("current-country")
            currency = attributes.getValue("subscription-type")
            hasTrialPeriod = "1" == attributes.getValue("initialFreeTrial")
            token = attributes.getValue("premium-product-id")
        }
    }
}
