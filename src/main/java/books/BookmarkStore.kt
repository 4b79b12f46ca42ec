package books

import dagger.internal.Factory
import javax.inject.Provider
import repository.BooksRepository

/** My Library's item store (deleting items), a new BookStore per call on the books repository. */
class BookmarkStore(private val booksRepository: Provider<*>) : Factory<BookStore> {
    override fun get(): BookStore = BookStore(booksRepository.get() as BooksRepository)
}
