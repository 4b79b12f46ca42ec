/*
 * Pairs the captured book with each emitted Content; OpenBookWithContentFlow uses it after a
 * non-forced refresh.
 */
package app.mylibrary

import books.Book

class WrapBookWithContentLambda(private val book: Book) :
    Function1<OpenBookHelper.Content, Pair<Book, OpenBookHelper.Content>> {
    override fun invoke(it: OpenBookHelper.Content): Pair<Book, OpenBookHelper.Content> {
        return Pair(book, it)
    }
}
