package app.catalog3

import books.BooksListItem

class TmpDispatcher(
    private val kind: Int,
    private val function: (Any) -> Any
) : kv.e_2<Any>, kv.i_2<Any, Any> {

    override fun accept(item: Any) {
        when (kind) {
            0 -> function.invoke(item)
            else -> function.invoke(item)
        }
    }

    /**
     * Kind 0 casts to BooksListItem, any other kind to hv.w_2; a mismatch throws
     * ClassCastException.
     */
    override fun apply(item: Any): Any {
        val res = when (kind) {
            0 -> function.invoke(item) as BooksListItem
            else -> function.invoke(item) as hv.w_2<*>
        }
        return res
    }
}
