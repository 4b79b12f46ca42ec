package app.catalog3

import app.books.Book

internal object EmptySubscriptionResult : (Throwable) -> Any? {
    /**
     * Every error, whatever its type, is answered with Book(null).
     */
    override fun invoke(it: Throwable) = io.reactivex.Single.just(Book(null))
}
