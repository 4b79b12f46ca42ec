/*
 * Error fallback for the books list stream. It logs the throwable and posts a category error to
 * the view model's booksByCategoryState, then returns a Single holding an error Resource instead
 * of rethrowing.
 */
package app.books

import app.di.ServiceLocator
import books.BooksListItem as BookCatalog
import app.ui2.Resource
import com.nacion2.xalokpaper2.R

class BooksListErrorHandler(private val viewModel: BooksHomeViewModel) : (Throwable) -> io.reactivex.Single<Resource<BooksHomeViewModel.BooksListItemsWithAggregates>> {

    override fun invoke(th: Throwable): io.reactivex.Single<Resource<BooksHomeViewModel.BooksListItemsWithAggregates>> {
        timber.log.Timber.tag("BooksListViewModel").e(th.message ?: "")
        val message = ServiceLocator.getInstance().appContext.getString(R.string.books_catalog_category_error_message)
        // postValue allows this to run off the main thread. The flag is false here, while the
        // all-failed case in BookCatalogCombiner passes true.
        viewModel.booksByCategoryState.postValue(Resource.Error<BookCatalog>(message, false))
        // The returned error carries an empty message, so the localized text reaches only
        // booksByCategoryState.
        return io.reactivex.Single.just(Resource.Error<BooksHomeViewModel.BooksListItemsWithAggregates>("", false))
    }
}
