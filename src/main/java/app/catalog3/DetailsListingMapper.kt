/*
 * Appends a new page of results to an existing details listing. It keeps the listing's details and
 * takes the cursor and filter given.
 */
package app.catalog3

import books.BookSearchResult
import books.BooksListItem
import com.evsanor.android.core.catalog.NewspaperFilter

class DetailsListingMapper(
    private val source: BooksListItem,
    private val filter: NewspaperFilter
) : (BookSearchResult) -> BooksListItem {
    override fun invoke(result: BookSearchResult): BooksListItem {
        // Throws ClassCastException when the source is any other listing kind.
        val src = source as BooksListItem.DetailsListing
        // Here the old books come first: [A, B] plus [C] gives [A, B, C].
        val merged = src.books.plus(result.books)
        return BooksListItem.DetailsListing(src.details, merged, result.cursor, filter)
    }
}
