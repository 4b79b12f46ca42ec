package books

import dagger.internal.Factory
import javax.inject.Provider
import repository.BooksRepository

/** The books' interactor (sponsored books), a new one per call on the books repository. */
class ReaderStore(private val booksRepository: Provider<*>) : Factory<BooksInteractor> {
    override fun get(): BooksInteractor = BooksInteractor(booksRepository.get() as BooksRepository)
}
