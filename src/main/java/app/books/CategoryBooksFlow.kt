package app.books

import bookmodel.Book
import bookmodel.Category
import com.evsanor.android.core.catalog.NewspaperFilter
import com.evsanor.android.core.catalog.CatalogFilters.create as forCategory
import io.reactivex.internal.operators.single.SingleMap as r_2
import io.reactivex.internal.operators.single.SingleResumeNext as u_2

class CategoryBooksFlow(
    private val viewModel: BookDetailsViewModel,
    private val book: Book
) : (Any?) -> Any {

    /**
     * The input must be a Category, or the cast throws ClassCastException.
     */
    override fun invoke(p1: Any?): Any {
        val category = p1 as Category
        // The filter covers all types within this category's id.
        val filter: NewspaperFilter = forCategory(
            category.name,
            NewspaperFilter.FilterParams(
                NewspaperFilter.FilterParams.Type.ALL,
                category.id
            )
        )
        // Books are requested with null, 20 and the category filter, then mapped against this
        // book. A failure becomes an empty row for the category through CategoryErrorHandler.
        return u_2(
            r_2(
                BookDetailsViewModel.mapBooks(
                    viewModel.booksRepository.getBooks(null, 20, filter),
                    book
                ),
                CategoryResultFactory(category, filter)
            ),
            CategoryErrorHandler(category, filter)
        ).toObservable()
    }
}
