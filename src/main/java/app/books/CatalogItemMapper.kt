/*
 * Wraps a search result as a successful Resource holding a Section row of the stored filter,
 * result title and books.
 */
package app.books

import books.BooksListItem as BookListItem
import books.BookSearchResult
import app.ui2.Resource
import com.evsanor.android.core.catalog.NewspaperFilter

class CatalogItemMapper(private val filter: NewspaperFilter) :
    (BookSearchResult) -> Any {
    override fun invoke(result: BookSearchResult): Any {
        return Resource.Success(BookListItem.Section(filter, result.title, result.books), false)
    }

}
