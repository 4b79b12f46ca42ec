package app.mylibrary

import app.mylibrary.OpenBookHelper.Content as ContentResult
import books.Book
import io.reactivex.Single

/**
 * Reads the book again from the books service, so the library keeps its current record; when
 * that fails, or the book has no id, the book already held is kept.
 */
class ServiceBookMapper(
    val owner: OpenBookHelper,
) : (Pair<Book, ContentResult>) -> Single<Pair<Book?, ContentResult>> {
    override fun invoke(value: Pair<Book, ContentResult>): Single<Pair<Book?, ContentResult>> {
        val (book, content) = value
        val id = book.id ?: return Single.just(Pair(book, content))
        return owner.bookRepository.getBook(id)
            .map<Pair<Book?, ContentResult>> { Pair(it, content) }
            .onErrorReturnItem(Pair(book, content))
    }
}
