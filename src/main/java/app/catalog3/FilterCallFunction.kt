/*
 * Runs the owner's book search for a page, reordering arguments to query, page, filter and
 * truncating the page to Int.
 */
package app.catalog3

import com.evsanor.android.core.catalog.NewspaperFilter

internal class FilterCallFunction(
    private val owner: DefaultBooksRepository
) : (Number, String, NewspaperFilter) -> Any? {
    override fun invoke(
        page: Number,
        query: String,
        filter: NewspaperFilter
    ) = owner.searchBooks(query, page.toInt(), filter)
}
