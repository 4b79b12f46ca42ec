package app.catalog3

import app.books.BookListState
import app.books.BookSearchResult
import com.evsanor.android.core.catalog.NewspaperFilter

internal class FilteredStateMapper(
    private val source: BookListState,
    private val filter: NewspaperFilter
) : (Any) -> BookListState {
    override fun invoke(value: Any): BookListState {
        val res = value as BookSearchResult
        // The source must be a Filtered state or the cast throws. Its own filter is kept, while
        // initialFilter takes the passed filter.
        return BookListState.Filtered(
            filter = (source as BookListState.Filtered).filter,
            books = res.books.plus(source.items),
            totalCount = res.totalCount,
            initialFilter = filter
        )
    }
}
