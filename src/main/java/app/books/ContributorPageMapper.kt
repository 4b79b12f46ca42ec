package app.books

import com.evsanor.android.core.catalog.NewspaperFilter
import ki.BookSection
import ki.BookSearchResult
import ki.Contributor

class ContributorPageMapper(private val contributor: Contributor, private val filter: NewspaperFilter) :
    (BookSearchResult) -> BookSection.Author {
    /**
     * Wraps one search page as the contributor's Author section, keeping the page's books and
     * title.
     */
    override fun invoke(rr: BookSearchResult) = BookSection.Author(contributor, rr.books(), rr.title(), filter)
}
