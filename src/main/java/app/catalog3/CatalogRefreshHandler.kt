/*
 * Ignores the refresh flag and the repository, and always emits an empty book list.
 */
package app.catalog3

import books.Book
import io.reactivex.rxjava3.core.Single

class CatalogRefreshHandler(private val catalog: DefaultBooksRepository) : (Boolean) -> Single<List<Book>> {

    override fun invoke(refresh: Boolean): Single<List<Book>> {
        return Single.just(emptyList())
    }

}
