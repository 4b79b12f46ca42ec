/*
 * Discards its input and returns a fresh Content built from the captured book content, with a null
 * second value.
 */
package app.mylibrary

import books.BookContent

class CreateOpenRequestLambda(private val bookContent: BookContent) :
    Function1<OpenBookHelper.Content, Any> {
    override fun invoke(it: OpenBookHelper.Content): Any {
        return OpenBookHelper.Content(bookContent, null)
    }
}
