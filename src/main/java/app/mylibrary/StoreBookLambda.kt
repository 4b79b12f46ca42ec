package app.mylibrary

import books.Book

class StoreBookLambda(private val repository: OpenBookHelper, private val forceRefresh: Boolean) :
    Function1<Pair<Book, OpenBookHelper.Content>, Unit> {
    override fun invoke(it: Pair<Book, OpenBookHelper.Content>) {
        val book = it.first
        // Storing is skipped whenever forceRefresh is true. The pair is not altered either way.
        if (!forceRefresh) {
            OpenBookHelper.storeBook(repository, book)
        }
    }
}
