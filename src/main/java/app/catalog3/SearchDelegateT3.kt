package app.catalog3

import books.BookSearchResult
import com.evsanor.android.core.catalog.NewspaperFilter

class SearchDelegateT3(private val owner: DefaultBooksRepository) : (Int, String?, NewspaperFilter) -> hv.s_2<BookSearchResult> {
    override fun invoke(page: Int, query: String?, filter: NewspaperFilter): hv.s_2<BookSearchResult> {
        // As in SearchDelegate, query goes to searchBooks first, then page, then filter.
        return owner.searchBooks(query, page, filter)
    }
}
