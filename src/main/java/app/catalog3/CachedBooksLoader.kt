/*
 * A Callable that reads every stored search result from the local data source; it may return null.
 */
package app.catalog3

import books.BookSearchResult
import java.util.concurrent.Callable

class CachedBooksLoader(private val catalog: DefaultBooksRepository) : Callable<BookSearchResult?> {

    override fun call(): BookSearchResult? = catalog.booksLocalDataSource.loadAll()

}
