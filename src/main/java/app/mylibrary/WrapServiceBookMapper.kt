/*
 * Wraps a BookContent in a ContentResult with a null second part.
 */
package app.mylibrary

import books.BookContent
import app.mylibrary.OpenBookHelper.Content as ContentResult

object WrapServiceBookMapper : (BookContent) -> ContentResult {
    override fun invoke(it: BookContent): ContentResult = ContentResult(it, null)
}
