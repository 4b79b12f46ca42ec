package app.mylibrary

import books.Book

class StoreBookLambda(private val repository: OpenBookHelper, private val bool: Boolean) :
    Function1<Pair<Book, OpenBookHelper.Content>, Unit> {
    override fun invoke(it: Pair<Book, OpenBookHelper.Content>) {
        val book = it.first
        // Storing is skipped whenever bool is true. The pair is not altered either way.
        if (!bool) {
            OpenBookHelper.storeBook(repository, book)
        }
    }
}
