/*
 * Takes a refreshed book with its Content and wraps the book into a library item through
 * OpenBookHelper.wrapBook, using the inner content and forceRefresh. It then pairs that item with
 * the original Content, passed through unchanged.
 */
package app.mylibrary

import io.reactivex.Single
import books.Book
import library.book.MyLibraryBookItem

class OpenBookPairLambda(
    private val repository: OpenBookHelper,
    private val forceRefresh: Boolean,
) : Function1<Pair<Book, OpenBookHelper.Content>, Single<Pair<MyLibraryBookItem, OpenBookHelper.Content>>> {
    override fun invoke(it: Pair<Book, OpenBookHelper.Content>): Single<Pair<MyLibraryBookItem, OpenBookHelper.Content>> {
        val book = it.first
        val bookContent = it.second

        return OpenBookHelper.wrapBook(
            repository,
            book,
            bookContent.content,
            forceRefresh
        ).map(PairWithBookLambda(bookContent))
    }
}
