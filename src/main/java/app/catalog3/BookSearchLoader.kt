/*
 * Maps a list of cached books to a Single of BookList. A non-empty cache is wrapped at once with a
 * null second field. An empty cache leads to a grouped search request, which is sent, parsed,
 * saved to the repository's local data source and then emitted.
 */
package app.catalog3

import bookdata.BooksRemoteDataSource
import bookdata.SearchResponseParser
import books.Book
import bookmodel.BookList
import bookrequest.BookSearchRequestBody
import bookrequest.SortOption
import com.evsanor.android.core.net.ApiRequestBuilder
import io.reactivex.rxjava3.core.Single

class BookSearchLoader(private val catalog: DefaultBooksRepository) :
    (List<Book>) -> Single<BookList> {
    /**
     * Page size sent in the request body; fixed at 20, independent of the cached list's size.
     */
    private val pageSize = 20

    override fun invoke(cachedBooks: List<Book>): Single<BookList> {
        return if (cachedBooks.isNotEmpty()) {
            /*
             * Cached results are available. Return cached books.
             */
            Single.just(BookList(cachedBooks, null))
        } else {
            /*
             * No cached books. Fetch grouped search results from the remote data source.
             */
            val sortOption = SortOption.create(null, 3)
            // Asks for 20 results grouped by the category field, sorted by the option built just
            // above.
            val requestBody = BookSearchRequestBody(
                pageSize = pageSize,
                groupBy = "category",
                sort = sortOption
            )
            val remoteDataSource = catalog.booksRemoteDataSource
            val baseUrl = BooksRemoteDataSource.baseUrl()
            val request = ApiRequestBuilder(
                remoteDataSource.serviceManager.getCurrentService(),
                baseUrl,
                "v1/books/search/grouped"
            )
            // The body must be serialized with the remote source's Gson before execute so that the
            // request carries the JSON.
            request.body = remoteDataSource.gson.toJson(requestBody)
            val parser = SearchResponseParser(remoteDataSource)
            // Saving runs in doOnSuccess, so it happens only after a successful parse; a failed
            // request or parse skips the save and errors the Single.
            request.execute()
                .map { parser(it) }
                .doOnSuccess { bookPagedResult ->
                    catalog.booksLocalDataSource.saveBooks(bookPagedResult.items())
               }
        }
    }

}
