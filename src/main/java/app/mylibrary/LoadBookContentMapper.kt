/*
 * Turns a book and content result into a Single that loads the book's content with a false flag.
 * The loaded library item is then paired with the same content result.
 */
package app.mylibrary

import books.Book
import app.mylibrary.OpenBookHelper.Content as ContentResult

class LoadBookContentMapper(
    val owner: OpenBookHelper,
) : (Pair<Book?, ContentResult>) -> Any? {

    override fun invoke(value: Pair<Book?, ContentResult>): Any? {
        val (book, content) = value
        // book!! throws NullPointerException when the book half is null.
        val contentSingle = owner.contentSingle(book!!, content.content, false)
        val pairWithContent = PairWithContentMapper(content)
        val mapper = ContentPairFunction(pairWithContent)
        return io.reactivex.internal.operators.single.SingleMap(contentSingle, mapper)
    }
}
