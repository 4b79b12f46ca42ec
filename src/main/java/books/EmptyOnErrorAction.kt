/*
 * Replaces any error with a single Book built from null.
 */
package books

import books.Book

object EmptyOnErrorAction : Function1<Throwable, io.reactivex.Single<Book>>{
    override fun invoke(error: Throwable): io.reactivex.Single<Book> {
        return io.reactivex.Single.just(Book(null))
    }
}
