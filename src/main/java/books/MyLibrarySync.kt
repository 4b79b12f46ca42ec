/*
 * Holds the repository, catalog and lock that the sync actions share.
 */
package books

import app.dradavo.MyLibraryCatalog
import repository.BooksRepository

class MyLibrarySync(val booksRepository: BooksRepository, val myLibraryCatalog: MyLibraryCatalog) {
    val lock = Any()
}
