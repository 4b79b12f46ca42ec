/*
 * Turns an active subscription into a single that loads its book from the owner's books service,
 * resuming through FunctionAdapter2 with EmptySubscriptionResult if the lookup fails.
 */
package app.catalog3

import app.books.FunctionAdapter2
import app.books.BookActiveSubscription

internal class ActiveSubscriptionMapper(
    private val owner: DefaultBooksRepository
) : (BookActiveSubscription) -> Any? {
    override fun invoke(bookActiveSubscription: BookActiveSubscription): Any? = io.reactivex.internal.operators.single.SingleResumeNext(
        owner.booksService.getBook(bookActiveSubscription.bookId),
        FunctionAdapter2(1, EmptySubscriptionResult)
    )
}
