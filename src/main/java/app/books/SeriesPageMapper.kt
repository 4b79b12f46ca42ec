package app.books

import com.evsanor.android.core.catalog.NewspaperFilter
import ki.BookSection
import ki.BookSearchResult
import ki.Series

class SeriesPageMapper(private val series: Series, private val filter: NewspaperFilter) : (BookSearchResult) -> Any {
    /**
     * Returns a one-element list holding the series section built from this page.
     */
    override fun invoke(page: BookSearchResult) = listOf(BookSection.Series(series, page.books(), page.title(), filter))
}
