/*
 * Caches the given books on the repository. It then adds to the local library each book whose cid
 * has no library item yet, inserting a database row before registering the item with the library
 * service.
 */
package app.catalog3

import books.Book
import app.di.ServiceLocator
import library.book.MyLibraryBookItem
import app.db2.MyLibraryItemDbAdapter

class CidListHandler(private val owner: DefaultBooksRepository) : (List<Book>) -> Unit {
    override fun invoke(books: List<Book>) {
        owner.cachedLicensedBooks = books
        books.forEach { book ->
            val cid = book.cid
            val existing = ServiceLocator.getInstance()
                    .myLibraryService
                    .getItemsByCid(cid)

            // ifEmpty runs its block only when the lookup by cid finds nothing, so books already
            // in the library are skipped.
            existing.ifEmpty {
                val item = MyLibraryBookItem(book, null)
                // The row id returned by the insert is set on the item before it is handed to the
                // service.
                item.rowId = MyLibraryItemDbAdapter.insert(item)
                ServiceLocator.getInstance()
                        .myLibraryService
                        .addItem(item, false)
            }
        }
    }
}
