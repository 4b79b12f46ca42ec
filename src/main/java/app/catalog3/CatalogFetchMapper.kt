/*
 * Turns a list of purchase products into a deferred catalog load. The list itself is never read;
 * the repository, page, query and filter captured at construction drive the load.
 */
package app.catalog3

import books.BookPurchaseProduct
import com.evsanor.android.core.catalog.NewspaperFilter

class CatalogFetchMapper(
    private val owner: DefaultBooksRepository,
    private val page: Int,
    private val query: String?,
    private val filter: NewspaperFilter
) : (List<BookPurchaseProduct>) -> io.reactivex.internal.operators.single.SingleFromCallable<*> {
    override fun invoke(it: List<BookPurchaseProduct>): io.reactivex.internal.operators.single.SingleFromCallable<*> {
        val loader = CatalogLoaderCallable(owner, page, query, filter)
        // SingleFromCallable runs the loader only when subscribed, and runs it once for each
        // subscription.
        return io.reactivex.internal.operators.single.SingleFromCallable(loader)
    }
}
