/*
 * When run, this Callable touches the repository's local featured books and returns a search
 * result with all three fields null. Page and query are accepted but not used.
 */
package app.catalog3

import books.BookSearchResult
import com.evsanor.android.core.catalog.NewspaperFilter
import java.util.concurrent.Callable

class CatalogLoaderCallable(
    private val owner: DefaultBooksRepository,
    page: Int,
    query: String?,
    private val filter: NewspaperFilter
) : Callable<BookSearchResult> {
    override fun call(): BookSearchResult {
        val localSource = owner.booksLocalDataSource
        // The featured value is read and discarded.
        localSource.featuredBooks

        // Local filtering always yields an empty result.
        return BookSearchResult(null, null, null)
    }
}
