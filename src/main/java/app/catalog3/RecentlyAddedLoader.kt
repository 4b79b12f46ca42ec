/*
 * Checks whether enough recently added books exist and, if not, falls back to new releases. Either
 * a full page or a result with all fields null is emitted.
 */
package app.catalog3

import books.BookSearchResult
import sections.CatalogSection as BookCategory
import com.evsanor.android.core.catalog.CatalogFilters
import io.reactivex.Single

class RecentlyAddedLoader(private val pageSize: Int, private val catalog: DefaultBooksRepository) :
    (BookSearchResult) -> Single<BookSearchResult> {

    override fun invoke(recentlyAdded: BookSearchResult): Single<BookSearchResult> {
        /*
         * - If recently added books are fewer than pageSize => load newly released books instead
         */
        return if (recentlyAdded.recentBooks?.size ?: 0 < pageSize) {
            // Example: with pageSize 20, 12 recent books, or a null list counted as 0, trigger a
            // fetch of the newreleases category under the default filter.
            catalog.fetchBooksPage(pageSize, null, CatalogFilters.defaultFilter(), listOf(BookCategory.newreleases))
                .flatMap { recentlyReleased ->
                    if (recentlyReleased.recentBooks?.size ?: 0 >= pageSize) {
                        // New releases are used only if they reach pageSize; otherwise an all-null
                        // result is emitted instead of the short recent list.
                        Single.just(recentlyReleased)
                    } else {
                        Single.just(
                            BookSearchResult(
                                null,
                                null,
                                null
                            )
                        )
                    }
                }
        } else {
            // Twenty or more recent books are passed through unchanged.
            Single.just(recentlyAdded)
        }
    }
}
