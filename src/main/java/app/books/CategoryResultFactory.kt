package app.books

import app.bookmodel.BookCategory
import app.bookmodel.BookSearchResult
import app.bookmodel.BooksListItem
import com.evsanor.android.core.catalog.NewspaperFilter

internal class CategoryResultFactory(
    private val category: BookCategory,
    private val filter: NewspaperFilter
) : (Any) -> Any {

    /**
     * Unlike the mappers, this returns the bare Category item, not a Resource wrapped in Success.
     */
    override fun invoke(value: Any): Any {
        val searchResult = value as BookSearchResult

        return BooksListItem.Category(
            category = category,
            books = searchResult.books,
            query = searchResult.query,
            filter = filter
        )
    }
}
