package app.catalog3

import bookmodel.BookSearchResult
import com.evsanor.android.core.catalog.NewspaperFilter
import io.reactivex.rxjava3.core.Single

class BooksAvailableHandler(private val catalog: DefaultBooksRepository, private val filter: NewspaperFilter) :
    (Boolean) -> Single<BookSearchResult> {

    private val pageSize = 20

    override fun invoke(isBooksAvailable: Boolean): Single<BookSearchResult> {
        // False yields an all-null result with no search. True searches pages of 20 with the given
        // filter.
        return if (isBooksAvailable) {
            catalog.searchBooks(null, pageSize, filter)
        } else {
            Single.just(BookSearchResult(null, null, null))
        }
    }

}
