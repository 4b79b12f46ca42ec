/*
 * Gives each fetched book to the library item whose id is "book_id_" plus the book's cid, but only
 * when that item is a MyLibraryBookItem, then saves it. All of this runs on the calling thread
 * before the Single of Unit is returned. Books with no matching book item are skipped.
 */
package books

import app.db2.MyLibraryItemDbAdapter
import app.di.ServiceLocator
import io.reactivex.Single
import books.Book
import library.book.MyLibraryBookItem

object BookCacheUpdater : (List<Book>) -> Single<Unit> {
    override fun invoke(books: List<Book>): Single<Unit> {
        for (book in books) {
            val itemCid = book.cid
            val item = ServiceLocator.getInstance().myLibraryService.findById("book_id_$itemCid")
            val bookItem = item as? MyLibraryBookItem
            if (bookItem != null) {
                bookItem.book = book
                MyLibraryItemDbAdapter.update(bookItem)
            }
        }
        return Single.just(Unit)
    }
}
