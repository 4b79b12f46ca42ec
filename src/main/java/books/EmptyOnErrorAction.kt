package books

import model.Book

/**
 * Failures become Book(null) instead of ending the stream.
 */
object EmptyOnErrorAction : Function1<Throwable, hv.s_2<Book>>{
    override fun invoke(p1: Throwable): hv.s_2<Book> {
        return hv.s_2.i(Book(null))
    }
}
