package app.books

import bookmodel.BooksListItem
import bookmodel.Category
import com.evsanor.android.core.catalog.NewspaperFilter
import io.reactivex.Single as s_2

class CategoryErrorHandler(
    private val category: Category,
    private val filter: NewspaperFilter
) : (Throwable) -> s_2<BooksListItem> {
    /**
     * Any error becomes a row for this category with no books, so the category still appears
     * instead of the error being passed on.
     */
    override fun invoke(p1: Throwable): s_2<BooksListItem> {
        return s_2.just(
            BooksListItem.CategoryBooks(
                category,
                emptyList(),
                null,
                filter
            )
        )
    }
}
