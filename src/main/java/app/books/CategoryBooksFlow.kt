/*
 * Turns a book category into an observable list section. It builds an all-type filter for the
 * category, loads books through the repository, and maps them with the current book into a result
 * via CategoryResultFactory. On any error it falls back to CategoryErrorHandler.
 */
package app.books

import books.Book
import books.BookCategory as Category
import com.evsanor.android.core.catalog.NewspaperFilter
import com.evsanor.android.core.catalog.CatalogFilters.create as forCategory
import io.reactivex.internal.operators.single.SingleMap
import io.reactivex.internal.operators.single.SingleResumeNext

class CategoryBooksFlow(
    private val viewModel: BookDetailsViewModel,
    private val book: Book
) : (Any?) -> Any {

    override fun invoke(p1: Any?): Any {
        // Any argument that is not a category fails here with ClassCastException.
        val category = p1 as Category
        val filter: NewspaperFilter = forCategory(
            category.name,
            NewspaperFilter.FilterParams(
                NewspaperFilter.FilterParams.Type.ALL,
                category.id
            )
        )
        return SingleResumeNext(
            SingleMap(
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
