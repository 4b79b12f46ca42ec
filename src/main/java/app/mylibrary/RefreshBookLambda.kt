/*
 * On a Unit trigger, fetches the catalog book (forcing a refresh if asked) and maps it with
 * MapFetchedBookLambda; any failure falls back to opening the captured library item.
 */
package app.mylibrary

import books.Book
import library.book.MyLibraryBookItem

class RefreshBookLambda(
    private val repository: OpenBookHelper,
    private val catalogBook: Book,
    private val forceRefresh: Boolean,
    private val book: MyLibraryBookItem,
) : Function1<Unit, Any> {
    override fun invoke(it: Unit): Any {
        return repository.catalog.fetchBook(catalogBook, forceRefresh).map(MapFetchedBookLambda)
            .onErrorResumeNext(FallbackOpenLambda(book, repository))
    }
}
