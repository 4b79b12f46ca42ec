/*
 * Forwards a search to the repository's searchBooks, reordering the arguments so that the query
 * comes before the page.
 */
package app.catalog3

import books.BookSearchResult
import com.evsanor.android.core.catalog.NewspaperFilter

class SearchDelegate(private val owner: DefaultBooksRepository) : (Int, String?, NewspaperFilter) -> io.reactivex.Single<BookSearchResult> {
    override fun invoke(page: Int, query: String?, filter: NewspaperFilter): io.reactivex.Single<BookSearchResult> {
        return owner.searchBooks(query, page, filter)
    }
}
