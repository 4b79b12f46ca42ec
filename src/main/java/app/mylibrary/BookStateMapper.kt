/*
 * Unpacks a pair of library item and content result into an ItemWithContent. The !! on each half
 * throws NullPointerException if either half is null.
 */
package app.mylibrary

import library.book.MyLibraryBookItem
import app.mylibrary.OpenBookHelper.ItemWithContent as BookAndContent
import app.mylibrary.OpenBookHelper.Content as ContentResult

object BookStateMapper : (Pair<MyLibraryBookItem?, ContentResult?>) -> BookAndContent {
    override fun invoke(it: Pair<MyLibraryBookItem?, ContentResult?>): BookAndContent {
        val (book, result) = it
        return BookAndContent(book!!, result!!)
    }
}
