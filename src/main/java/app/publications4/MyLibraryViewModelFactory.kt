/*
 * Builds a MyLibraryViewModel from six untyped providers, calling get() on each of them in every
 * call, so each view model takes whatever those providers hand out at that moment.
 */
package app.publications4

import app.dradavo.MyLibraryCatalog
import app.mylibrary.OpenBookHelper
import books.BookStore
import books.BooksInteractor
import books.MyLibrarySync
import dagger.internal.Factory
import javax.inject.Provider
import repository.BooksRepository

/** The My Library screen's view model, a new one per call on the books graph's sources. */
class MyLibraryViewModelFactory(
    private val openBookHelper: Provider<*>,
    private val booksRepository: Provider<*>,
    private val bookStore: Provider<*>,
    private val booksInteractor: Provider<*>,
    private val myLibrarySync: Provider<*>,
    private val myLibraryCatalog: Provider<*>
) : Factory<MyLibraryViewModel> {

    /**
     * Each provider's value is cast to its parameter's type in constructor order; a provider that
     * hands out another type fails here with a ClassCastException.
     */
    override fun get(): MyLibraryViewModel = MyLibraryViewModel(
        openBookHelper.get() as OpenBookHelper,
        booksRepository.get() as BooksRepository,
        bookStore.get() as BookStore,
        booksInteractor.get() as BooksInteractor,
        myLibrarySync.get() as MyLibrarySync,
        myLibraryCatalog.get() as MyLibraryCatalog
    )
}
