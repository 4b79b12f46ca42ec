/*
 * Adds fetched books that the local catalog lacks: under owner.lock, each Book whose cid has no
 * catalog items becomes a MyLibraryBookItem, is inserted into the database and is then added to
 * the catalog.
 */
package books

import app.db2.MyLibraryItemDbAdapter
import library.book.MyLibraryBookItem
import books.Book
import model.BookRef
import app.dradavo.MyLibraryItem

class AddNewItemsAction(private val owner: MyLibrarySync, private val books: List<BookRef>) : Function1<List<Book>, Unit> {
    override fun invoke(list: List<Book>) {
        synchronized(owner.lock) {
            list.forEach { book ->
                val cid = book.getCid()
                val localList = owner.myLibraryCatalog.getItemsByCid(cid)
                if (localList.isEmpty()) {
                    val item: MyLibraryItem = MyLibraryBookItem(book, null)
                    // True only if an available ref has this book's id, so an empty books list
                    // gives false.
                    item.isAvailable = books.filter { it.isAvailable() }.any { it.getId() == book.getBookId() }
                    item.rowId = MyLibraryItemDbAdapter.insert(item)
                    owner.myLibraryCatalog.addItem(item, true)
                }
            }
        }
    }
}
