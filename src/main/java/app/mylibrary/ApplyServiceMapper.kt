package app.mylibrary

import app.mylibrary.OpenBookHelper.Content as ContentResult
import books.Book
import books.ContentAvailability
import io.reactivex.Single

/**
 * After the licence check: asks for the content the licence gives and keeps [book] beside it.
 */
class ApplyServiceMapper(
    val owner: OpenBookHelper,
    val book: Book,
) : (ContentAvailability) -> Single<Pair<Book, ContentResult>> {
    override fun invoke(availability: ContentAvailability): Single<Pair<Book, ContentResult>> =
        owner.loadContent(book, availability).map { Pair(book, it) }
}
