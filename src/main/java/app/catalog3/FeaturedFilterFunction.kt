package app.catalog3

import app.sections.BookSection
import com.evsanor.android.core.catalog.NewspaperFilter

internal class FeaturedFilterFunction(
    private val owner: DefaultBooksRepository
) : (Number, String, NewspaperFilter) -> Any? {
    /**
     * This is always restricted to the featured section. toInt truncates the page, so 3.7 becomes
     * 3.
     */
    override fun invoke(
        page: Number,
        query: String,
        filter: NewspaperFilter
    ) = owner.fetchBooksPage(page.toInt(), query, filter, listOf(BookSection.featured))
}
