/*
 * Loads a filtered page through the repository with an empty section list. Page, query and filter
 * are passed through unchanged.
 */
package app.catalog3

import books.BookSearchResult
import com.evsanor.android.core.catalog.NewspaperFilter

class EmptyListLoader(private val owner: DefaultBooksRepository) : (Int, String?, NewspaperFilter) -> io.reactivex.Single<BookSearchResult> {
    override fun invoke(page: Int, query: String?, filter: NewspaperFilter): io.reactivex.Single<BookSearchResult> {
        return owner.filterBooks(page, query, filter, emptyList())
    }
}
