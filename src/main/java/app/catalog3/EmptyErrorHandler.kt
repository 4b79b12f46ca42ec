/*
 * Replaces any error with a successful empty book list, so the stream goes on.
 */
package app.catalog3

import books.Book

object EmptyErrorHandler : (Throwable) -> io.reactivex.Single<List<Book>> {
    override fun invoke(it: Throwable): io.reactivex.Single<List<Book>> {
        return io.reactivex.Single.just(emptyList())
    }
}
