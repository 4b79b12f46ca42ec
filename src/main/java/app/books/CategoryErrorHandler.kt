/*
 * Replaces any loading error with a category section that has no books, a null third field and the
 * same filter, so the stream emits normally instead of failing.
 */
package app.books

import books.BooksListItem
import books.BookCategory as Category
import com.evsanor.android.core.catalog.NewspaperFilter
import io.reactivex.Single

class CategoryErrorHandler(
    private val category: Category,
    private val filter: NewspaperFilter
) : (Throwable) -> Single<BooksListItem> {
    override fun invoke(error: Throwable): Single<BooksListItem> {
        return Single.just(
            BooksListItem.CategoryBooks(
                category,
                emptyList(),
                null,
                filter
            )
        )
    }
}
