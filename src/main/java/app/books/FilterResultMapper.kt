package app.books

import app.bookmodel.BookSearchResult
import app.bookmodel.BooksListItem
import app.ui2.Resource
import com.evsanor.android.core.catalog.NewspaperFilter

internal class FilterResultMapper(
    private val filter: NewspaperFilter
) : (Any) -> Any {

    /**
     * Same shape as CategoryResultMapper but yields a NewReleases item; always Success, even with
     * no books.
     */
    override fun invoke(value: Any): Any {
        val searchResult = value as BookSearchResult

        val listItem = BooksListItem.NewReleases(
            filter = filter,
            query = searchResult.query,
            books = searchResult.books
        )

        return Resource.Success(listItem, false)
    }
}
