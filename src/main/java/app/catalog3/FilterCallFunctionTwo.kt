/*
 * Delegates a paged search to the owner's searchBooks, passing query first and the page number
 * truncated to Int.
 */
package app.catalog3

import com.evsanor.android.core.catalog.NewspaperFilter

internal class FilterCallFunctionTwo(
    private val owner: DefaultBooksRepository
) : (Number, String, NewspaperFilter) -> Any? {
    override fun invoke(
        page: Number,
        query: String,
        filter: NewspaperFilter
    ) = owner.searchBooks(query, page.toInt(), filter)
}
