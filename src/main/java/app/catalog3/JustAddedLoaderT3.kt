/*
 * Loads a filtered page restricted to the just-added catalog section by handing page, query and
 * filter to the repository's filterBooks.
 */
package app.catalog3

import books.BookSearchResult
import com.evsanor.android.core.catalog.NewspaperFilter
import sections.CatalogSection

class JustAddedLoaderT3(private val owner: DefaultBooksRepository) : (Int, String?, NewspaperFilter) -> io.reactivex.Single<BookSearchResult> {
    override fun invoke(page: Int, query: String?, filter: NewspaperFilter): io.reactivex.Single<BookSearchResult> {
        return owner.filterBooks(page, query, filter, listOf(CatalogSection.justadded))
    }
}
