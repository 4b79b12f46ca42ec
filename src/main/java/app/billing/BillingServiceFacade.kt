package app.billing

import io.reactivex.Single
import store.StoreProduct

/**
 * The store's billing facade over the graph's Play Billing client. Play Billing is not in this
 * build (its client is a stand-in), so the store knows no product: a fetch answers none.
 */
class BillingServiceFacade(val billingClient: BillingClientWrapper) {

    /** The store's products for [productIds], by product id: none, the store not being here. */
    fun fetchProducts(productIds: List<String>): Single<Map<String, StoreProduct>> = Single.just(emptyMap())
}
