/*
 * Stores the book from a book-and-content pair through OpenBookHelper.storeBook every time, with
 * no forceRefresh check.
 */
package app.mylibrary

import books.Book

class StoreBookAfterOpenLambda(private val repository: OpenBookHelper) :
    Function1<Pair<Book, OpenBookHelper.Content>, Unit> {
    override fun invoke(it: Pair<Book, OpenBookHelper.Content>) {
        val book = it.first
        OpenBookHelper.storeBook(repository, book)
    }
}
