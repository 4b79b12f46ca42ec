package app.books

import books.Book
import books.BookCategory
import books.BooksListItem
import com.evsanor.android.core.catalog.NewspaperFilter

/**
 * The recommendations of the book details: the books of the book's first [category], as one
 * category row whose "see all" opens [filter].
 */
class RecommendedBooksMapper(
    private val category: BookCategory,
    private val filter: NewspaperFilter
) : io.reactivex.functions.Function<List<Book>, List<BooksListItem>> {
    override fun apply(books: List<Book>): List<BooksListItem> =
        listOf(BooksListItem.Category(category, books, null, filter))
}
