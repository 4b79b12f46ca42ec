/*
 * Merges a new search page into an existing catalog listing. It keeps the given filter and takes
 * the cursor from the new page.
 */
package app.catalog3

import books.BookSearchResult
import books.BooksListItem
import com.evsanor.android.core.catalog.NewspaperFilter

class CatalogListingMapper(
    private val source: BooksListItem,
    private val filter: NewspaperFilter
) : (BookSearchResult) -> BooksListItem {
    override fun invoke(result: BookSearchResult): BooksListItem {
        val sourceBooks = source.books
        // New results come first: result [C] with source [A, B] gives [C, A, B].
        val merged = result.books.plus(sourceBooks)
        return BooksListItem.CatalogListing(filter, result.cursor, merged)
    }
}
