/*
 * Turns an availability flag into a first-page search of 20 books under the given filter, or into
 * an empty result when books are unavailable.
 */
package app.catalog3

import books.BookSearchResult
import com.evsanor.android.core.catalog.NewspaperFilter
import io.reactivex.Single

class BooksAvailableHandler(private val catalog: DefaultBooksRepository, private val filter: NewspaperFilter) :
    (Boolean) -> Single<BookSearchResult> {

    private val pageSize = 20

    override fun invoke(isBooksAvailable: Boolean): Single<BookSearchResult> {
        return if (isBooksAvailable) {
            catalog.searchBooks(null, pageSize, filter)
        } else {
            // False yields a result with all three fields null rather than an error.
            Single.just(BookSearchResult(null, null, null))
        }
    }

}
