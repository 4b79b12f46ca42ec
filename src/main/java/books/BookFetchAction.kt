/*
 * Loads one book by id from the repository, with errors resumed through ErrorResumeAdapter and
 * EmptyOnErrorAction as the fallback.
 */
package books

import adapters.ErrorResumeAdapter

class BookFetchAction(private val owner: MyLibrarySync) : Function1<String, Any> {

    override fun invoke(bookId: String): Any {
        val request = owner.booksRepository.getBook(bookId)
        val fallback = ErrorResumeAdapter(1, EmptyOnErrorAction)
        return io.reactivex.internal.operators.single.SingleResumeNext(request, fallback)
    }
}
