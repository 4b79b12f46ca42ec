/*
 * Pairs each emitted library item with the Content captured at construction, which passes through
 * unchanged.
 */
package app.mylibrary

import library.book.MyLibraryBookItem

class PairWithBookLambda(private val lambda: OpenBookHelper.Content) :
    Function1<MyLibraryBookItem, Pair<MyLibraryBookItem, OpenBookHelper.Content>> {
    override fun invoke(it: MyLibraryBookItem): Pair<MyLibraryBookItem, OpenBookHelper.Content> {
        return Pair(it, lambda)
    }
}
