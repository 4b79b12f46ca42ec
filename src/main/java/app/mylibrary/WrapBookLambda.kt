/*
 * Pairs the captured book with each emitted Content after a content refresh.
 */
package app.mylibrary

import books.Book

class WrapBookLambda(private val book: Book) : Function1<OpenBookHelper.Content, Pair<Book, OpenBookHelper.Content>> {
    override fun invoke(it: OpenBookHelper.Content): Pair<Book, OpenBookHelper.Content> {
        return Pair(book, it)
    }
}
