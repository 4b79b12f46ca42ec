package books

import app.dradavo.MyLibraryCatalog
import dagger.internal.Factory
import javax.inject.Provider
import repository.BooksRepository

/** Brings My Library's books up to date with the catalog: a new MyLibrarySync per call. */
class MyLibrarySyncFactory(private val booksRepository: Provider<*>, private val myLibraryCatalog: Provider<*>) : Factory<MyLibrarySync> {
    override fun get(): MyLibrarySync =
        MyLibrarySync(booksRepository.get() as BooksRepository, myLibraryCatalog.get() as MyLibraryCatalog)
}
