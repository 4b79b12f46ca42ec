/*
 * Pairs each library item with the content result captured at construction, so the content travels
 * with the item.
 */
package app.mylibrary

import library.book.MyLibraryBookItem
import app.mylibrary.OpenBookHelper.Content as ContentResult

class PairWithContentMapper(
    val content: ContentResult,
) : (MyLibraryBookItem) -> Pair<MyLibraryBookItem, ContentResult> {

    override fun invoke(it: MyLibraryBookItem): Pair<MyLibraryBookItem, ContentResult> {
        return Pair(it, content)
    }
}
