package app.books

import app.di.ServiceLocator
import app.model.BookCatalog
import app.ui2.Resource
import com.nacion2.xalokpaper2.R

class BooksListErrorHandler(private val viewModel: BooksHomeViewModel) : (Throwable) -> hv.s_2<Resource<BooksHomeViewModel.BooksListItemsWithAggregates>> {

    /**
     * Category state gets the localized error message, while the returned error carries an empty
     * message; both pass false.
     */
    override fun invoke(th: Throwable): hv.s_2<Resource<BooksHomeViewModel.BooksListItemsWithAggregates>> {
        val log = w10.a_2.a
        log.n("BooksListViewModel")
        log.c(th.message ?: "")
        val message = ServiceLocator.getInstance().appContext.getString(R.string.books_catalog_category_error_message)
        viewModel.booksByCategoryState.l(Resource.Error<BookCatalog>(message, false))
        return hv.s_2.i(Resource.Error<BooksHomeViewModel.BooksListItemsWithAggregates>("", false))
    }
}
