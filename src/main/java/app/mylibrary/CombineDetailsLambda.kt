/*
 * Unpacks a pair of library item and its content into a single ItemWithContent; it is the final
 * map step of the fallback open chain.
 */
package app.mylibrary

import library.book.MyLibraryBookItem

object CombineDetailsLambda :
    Function1<Pair<MyLibraryBookItem, OpenBookHelper.Content>, OpenBookHelper.ItemWithContent> {
    override fun invoke(it: Pair<MyLibraryBookItem, OpenBookHelper.Content>): OpenBookHelper.ItemWithContent {
        val book = it.first
        val content = it.second

        return OpenBookHelper.ItemWithContent(book, content)
    }
}
