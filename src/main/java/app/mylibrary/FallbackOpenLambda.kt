/*
 * Error fallback: when a library item was captured, it opens that item through the helper instead;
 * with no item, it re-emits the original error as a failed Single.
 */
package app.mylibrary

import io.reactivex.Single
import library.book.MyLibraryBookItem

class FallbackOpenLambda(private val book: MyLibraryBookItem?, private val repository: OpenBookHelper) : Function1<Throwable, Any> {
    override fun invoke(it: Throwable): Any {
        val item = book
        return if (item != null) {
            repository.openItem(item)
        } else {
            Single.error(it)
        }
    }
}
