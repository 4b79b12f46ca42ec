package purchase

/**
 * What the store offers for a publication: its products (subscriptions and single issues),
 * whether billing works on the device, whether a purchase is still pending, and the trial the
 * store gives, if any.
 */
class PurchaseOptions(
    val products: List<Product>,
    val isBillingAvailable: Boolean,
    val isPending: Boolean,
    val isTrialAvailable: Boolean,
    val trialDays: Int
) {

    /** One store product: its sku, and whether it is a subscription. */
    class Product(val sku: String?, val isSubscription: Boolean)

    /** The subscription products among [products]. */
    fun getSubscriptionProducts(): List<Product> = products.filter { it.isSubscription }
}
