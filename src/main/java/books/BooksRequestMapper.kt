/*
 * Takes the cid of every MyLibraryBookItem in the list, drops all other items, and fetches those
 * books in one request. Each fetched list is then passed to BookCacheUpdater. An input with no
 * book items still sends a request, with an empty cid list.
 */
package books

import io.reactivex.Single
import model.BooksRequest
import library.book.MyLibraryBookItem

class BooksRequestMapper(val booksInteractor: BooksInteractor) : (List<Any>) -> Single<Unit> {
    override fun invoke(items: List<Any>): Single<Unit> {
        val cids = ArrayList<MyLibraryBookItem>()
        for (item in items) {
            if (item is MyLibraryBookItem) {
                cids.add(item)
            }
        }
        val cidStrings = ArrayList<String>(cids.size)
        for (item in cids) {
            cidStrings.add(item.cid)
        }
        return booksInteractor.booksRepository.fetchBooks(BooksRequest(cidStrings)).flatMap { BookCacheUpdater(it) }
    }
}
