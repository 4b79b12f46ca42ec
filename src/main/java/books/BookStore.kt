package books

import app.dradavo.MyLibraryItem
import io.reactivex.Flowable
import io.reactivex.Single
import repository.BooksRepository

/**
 * Holds the repository that ItemLoadAction uses for book fetches.
 */
class BookStore(val booksRepository: BooksRepository) {

    /**
     * Deletes one library item (a book also from the user's library on the books service) and
     * emits the item once it is gone.
     */
    fun process(item: MyLibraryItem): Flowable<MyLibraryItem> {
        @Suppress("UNCHECKED_CAST")
        val delete = ItemLoadAction(this).invoke(item) as Single<Any>
        return delete.map { item }.toFlowable()
    }
}
