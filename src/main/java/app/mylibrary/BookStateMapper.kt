package app.mylibrary

import library.book.MyLibraryBookItem
import app.mylibrary.OpenBookHelper.BookAndContent
import app.mylibrary.OpenBookHelper.ContentResult

object BookStateMapper : (Pair<MyLibraryBookItem?, ContentResult?>) -> BookAndContent {
    override fun invoke(it: Pair<MyLibraryBookItem?, ContentResult?>): BookAndContent {
        val (book, result) = it
        // Both halves must be non-null; a null one throws NullPointerException.
        return BookAndContent(book!!, result!!)
    }
}
