package app.catalog3

import books.Book

object EmptyErrorHandler : (Throwable) -> hv.s_2<List<Book>> {
    /**
     * Every error, whatever its type, is replaced by an empty book list.
     */
    override fun invoke(it: Throwable): hv.s_2<List<Book>> {
        return hv.s_2.i(emptyList())
    }
}
