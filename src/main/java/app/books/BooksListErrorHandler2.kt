/*
 * Turns a throwable into an error on BooksHomeViewModel: logs its message (empty when null) under
 * a fixed tag, then sets booksListState to a localized Error.
 */
package app.books

import app.di.ServiceLocator
import logging.Logger
import app.ui2.Resource
import com.nacion2.xalokpaper2.R

class BooksListErrorHandler2(private val viewModel: BooksHomeViewModel) : Function1<Throwable, Unit> {
    override fun invoke(throwable: Throwable) {
        Logger.e("BooksListViewModel")
        Logger.log(throwable.message ?: "")
        val errorMessage =
            ServiceLocator.getInstance().appContext.getString(R.string.books_catalog_global_error_message)
        viewModel.booksListState.value = Resource.Error(errorMessage, true)
    }

}
