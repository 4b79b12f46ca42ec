/*
 * Maps a search result page to a one-element list holding a Series section with the page's books
 * and title and the filter used.
 */
package app.books

import com.evsanor.android.core.catalog.NewspaperFilter
import books.BooksListItem as BookSection
import books.BookSearchResult
import books.Series

class SeriesPageMapper(private val series: Series, private val filter: NewspaperFilter) : (BookSearchResult) -> Any {
    override fun invoke(page: BookSearchResult) = listOf(BookSection.Series(series, page.books(), page.title(), filter))
}
