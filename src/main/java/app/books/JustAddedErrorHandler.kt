/*
 * Recovers from a failed just-added request. It logs the message, builds an error Resource with
 * the just-added error text and posts it to the same booksByCategoryState the other section
 * handlers use. It then returns that Resource as a Single, so the stream emits it and does not
 * fail.
 */
package app.books

import books.BooksListItem
import app.di.ServiceLocator
import app.ui2.Resource
import com.nacion2.xalokpaper2.R

internal class JustAddedErrorHandler(
    private val viewModel: BooksHomeViewModel
) : (Throwable) -> io.reactivex.Single<out Any> {

    override fun invoke(value: Throwable): io.reactivex.Single<out Any> {
        val throwable = value as Throwable
        // A throwable without a message is logged as an empty string.
        timber.log.Timber.tag("BooksListViewModel").e(throwable.message ?: "")

        val resource = Resource.Error<BooksListItem>(
            ServiceLocator
                .getInstance()
                .appContext
                .getString(R.string.books_catalog_just_added_error_message),
            false
        )

        viewModel
            .booksByCategoryState
            .postValue(resource)

        return io.reactivex.Single.just(resource)
    }
}
