package app.billing

import io.reactivex.Single

/**
 * The store's billing facade over the graph's Play Billing client. Play Billing is not in this
 * build (its client is a stand-in), so the store knows no product: a fetch answers none.
 */
class BillingServiceFacade(val billingClient: BillingClientWrapper) {

    /** The store's products for [productIds]: none, the store not being here. */
    fun fetchProducts(productIds: List<String>): Single<List<Any>> = Single.just(emptyList())
}
