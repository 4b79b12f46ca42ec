/*
 * Maps a content result to a new one that holds the captured BookContent and a null second part.
 */
package app.mylibrary

import books.BookContent
import app.mylibrary.OpenBookHelper.Content as ContentResult

class BookWrapMapper(
    val service: BookContent,
) : (ContentResult) -> ContentResult {
    override fun invoke(it: ContentResult): ContentResult {
        return ContentResult(service, null)
    }
}
