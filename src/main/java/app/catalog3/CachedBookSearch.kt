package app.catalog3

import bookmodel.BookSearchResult
import com.evsanor.android.core.catalog.NewspaperFilter
import io.reactivex.rxjava3.core.Single

class CachedBookSearch(
    private val searchFunction: (Int, String, NewspaperFilter) -> Single<BookSearchResult>,
    private val page: Int,
    private val query: String,
    private val filter: NewspaperFilter,
    private val catalog: DefaultBooksRepository
) :
    (BookSearchResult) -> Single<BookSearchResult> {

    override fun invoke(cachedBookSearchResult: BookSearchResult): Single<BookSearchResult> {
        return if (cachedBookSearchResult.books.isNotEmpty()) {
            /*
             * Cached page is available. Use it as it is.
             */
            Single.just(cachedBookSearchResult)

        } else {
            /*
             * No cached books for this page. Search the remote repository.
             */
            searchFunction.invoke(page, query, filter)
                .doOnSuccess { bookPagedResult ->
                    catalog.booksLocalDataSource.saveBooks(filter, bookPagedResult)
               }
        }
    }

}
