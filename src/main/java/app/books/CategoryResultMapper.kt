package app.books

import app.bookmodel.BookSearchResult
import app.bookmodel.BooksListItem
import app.ui2.Resource
import com.evsanor.android.core.catalog.NewspaperFilter

internal class CategoryResultMapper(
    private val filter: NewspaperFilter
) : (Any) -> Any {

    /**
     * Wraps any search result as a JustAdded item under this filter; an empty book list still
     * yields Success.
     */
    override fun invoke(value: Any): Any {
        val searchResult = (value as BookSearchResult)

        val listItem = BooksListItem.JustAdded(
            filter = filter,
            query = searchResult.query,
            books = searchResult.books
        )

        return Resource.Success(listItem, false)
    }
}
