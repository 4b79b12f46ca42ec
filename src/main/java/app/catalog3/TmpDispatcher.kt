/*
 * Wraps one function as both an Rx Consumer and an Rx Function; kind decides how the result of
 * apply is cast.
 */
package app.catalog3

import books.BooksListItem

class TmpDispatcher(
    private val kind: Int,
    private val function: (Any) -> Any
) : io.reactivex.functions.Consumer<Any>, io.reactivex.functions.Function<Any, Any> {

    /**
     * The function's result is discarded here.
     */
    override fun accept(item: Any) {
        when (kind) {
            0 -> function.invoke(item)
            else -> function.invoke(item)
        }
    }

    override fun apply(item: Any): Any {
        val res = when (kind) {
            // Kind 0 expects a BooksListItem and any other kind a SingleSource; a result of the
            // wrong type throws ClassCastException.
            0 -> function.invoke(item) as BooksListItem
            else -> function.invoke(item) as io.reactivex.SingleSource<*>
        }
        return res
    }
}
