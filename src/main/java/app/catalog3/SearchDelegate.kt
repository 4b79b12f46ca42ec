package app.catalog3

import books.BookSearchResult
import com.evsanor.android.core.catalog.NewspaperFilter

class SearchDelegate(private val owner: DefaultBooksRepository) : (Int, String?, NewspaperFilter) -> hv.s_2<BookSearchResult> {
    override fun invoke(page: Int, query: String?, filter: NewspaperFilter): hv.s_2<BookSearchResult> {
        // searchBooks takes query before page, unlike this function's own parameter order.
        return owner.searchBooks(query, page, filter)
    }
}
