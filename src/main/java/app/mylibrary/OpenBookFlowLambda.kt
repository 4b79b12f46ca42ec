/*
 * On a Unit trigger, prepares the item's catalog book, opens it by route without a forced refresh,
 * and reduces the result to its Content.
 */
package app.mylibrary

import library.book.MyLibraryBookItem

class OpenBookFlowLambda(
    private val book: MyLibraryBookItem,
    private val repository: OpenBookHelper,
) : Function1<Unit, Any> {
    override fun invoke(it: Unit): Any {
        // Throws if the item holds no book.
        val bookUnwrapped = book.book!!
        return repository.prepareBook(bookUnwrapped).flatMap(OpenBookDependingOnServiceLambda(repository, bookUnwrapped, false))
            .map(ToBookWithContentLambda)
    }
}
