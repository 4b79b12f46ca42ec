/*
 * Picks the first product priced at exactly zero and wraps the resulting availability in a Single.
 */
package app.catalog3

import books.BookPurchaseProduct
import books.ContentAvailability

object FirstFreeProductFinder : (List<BookPurchaseProduct>) -> io.reactivex.Single<ContentAvailability> {
    override fun invoke(products: List<BookPurchaseProduct>): io.reactivex.Single<ContentAvailability> {
        val available = products.firstOrNull { it.price == 0f }
        // Prices [2.99, 0, 0] give Purchasable with the first zero-priced product; [2.99] gives
        // NoPriceFound; an empty list gives NotAvailable.
        val result = when {
            available != null -> ContentAvailability.Purchasable(available)
            products.isNotEmpty() -> ContentAvailability.NoPriceFound
            else -> ContentAvailability.NotAvailable
        }
        return io.reactivex.Single.just(result)
    }
}
