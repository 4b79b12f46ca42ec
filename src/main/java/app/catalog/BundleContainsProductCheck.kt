/*
 * Decides whether a product's bundle is covered by a subscription. It finds the product's entry in
 * the subscription state, then checks whether any unexpired entry lists that bundle ID among its
 * included bundles.
 */
package app.catalog

import app.ui2.SubscriptionState
import bundle.sync.SubscriptionEntry
import java.util.ArrayList
import java.util.Date

class BundleContainsProductCheck : io.reactivex.functions.Function<Any, Any?> {
    /// The product ID to check for.
    val productId: String? = null

    override fun apply(t: Any): Any? {
        val state = t as SubscriptionState
        val productId = this.productId
        val entries = state.subscriptions
        // Only the first matching entry counts, and no match gives false.
        val entry = entries.firstOrNull { (it as SubscriptionEntry).productId == productId } as SubscriptionEntry?
        return if (entry != null) {
            val bundleId = entry.bundleId
            val now = Date().time
            // Expiry is compared in epoch milliseconds, so an entry expiring exactly now counts as
            // inactive.
            val active = entries.filter { (it as SubscriptionEntry).expirationTime > now }
            val included = ArrayList<String>()
            for (activeEntry in active) {
                included.addAll((activeEntry as SubscriptionEntry).includedBundles)
            }
            included.contains(bundleId)
        } else {
            false
        }
    }
}
