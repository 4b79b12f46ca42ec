/*
 * Implements the books repository with fixed answers and no I/O. Queries return empty lists, empty
 * results or false. Each purchase, content, license and single-book call fails with an Exception,
 * and the load, banner and clear calls do nothing. All returned Singles are built eagerly with
 * just or error, so they complete as soon as they are subscribed.
 */
package app.catalog3

import ui.LoadResourceCompletion
import books.Book
import books.BookContent
import model.BooksRequest as BookIds
import model.RenewResult as BookLicense
import books.BookPurchaseProduct
import books.BookSearchResult
import books.BooksListItem
import books.ContentAvailability
import books.BookSearchResult as FeaturedBooks
import model.LibraryBook as LibraryGroup
import com.evsanor.android.core.catalog.CatalogFilters
import com.evsanor.android.core.catalog.NewspaperFilter
import library.book.MyLibraryBookItem
import repository.BooksRepository
import app.ui2.Resource
import app.model.BooksByCategoryWithAggregates

class StubCatalogSource : BooksRepository {
    /**
     * One instance is made at construction, and getFeaturedState hands back this same object on
     * every call.
     */
    private val state = Resource.Empty<BookSearchResult>(false)

    override fun loadFeaturedBooks(): io.reactivex.Single<FeaturedBooks> {
        return io.reactivex.Single.just(FeaturedBooks(emptyList(), null))
    }

    override fun purchaseBook(bookPurchaseProduct: BookPurchaseProduct): io.reactivex.Single<Unit> {
        // Fails on subscribe with the message "Not supported."; getBookContent, getBookLicense,
        // getBook and renewLicense fail in the same way.
        return io.reactivex.Single.error(Exception("Not supported."))
    }

    override fun searchBooks(query: String?, page: Int, newspaperFilter: NewspaperFilter): io.reactivex.Single<BookSearchResult> {
        // Query, page and filter are ignored, and the result has all three fields null, as in
        // getBooksByQuery.
        return io.reactivex.Single.just(BookSearchResult(null, null, null))
    }

    override fun getMyLibrary(): io.reactivex.Single<List<LibraryGroup>> {
        return io.reactivex.Single.just(emptyList())
    }

    override fun getBookContent(book: Book, emptyResult: Boolean): io.reactivex.Single<BookContent> {
        return io.reactivex.Single.error(Exception("Not supported."))
    }

    override fun deleteFromLibrary(myLibraryBookItem: MyLibraryBookItem): io.reactivex.Single<Unit> {
        // Reports success without removing anything.
        return io.reactivex.Single.just(Unit)
    }

    /**
     * Never calls the completion, so a caller waiting on it gets no answer.
     */
    override fun loadFeatured(loadCompletion: LoadResourceCompletion<BookSearchResult>) {
    }

    override fun isInMyLibrary(item: MyLibraryBookItem?): Boolean {
        // Null and non-null items alike are reported as not in the library.
        return false
    }

    override fun isBooksAvailable(): io.reactivex.Single<Boolean> {
        return io.reactivex.Single.just(false)
    }

    override fun getBookLicense(book: Book?): io.reactivex.Single<ContentAvailability> {
        return io.reactivex.Single.error(Exception("Not supported."))
    }

    override fun loadBannerBooksSync() {
    }

    override fun getBannerBooks(): List<Book> {
        return emptyList()
    }

    override fun loadBooksList(booksListItem: BooksListItem): io.reactivex.Single<BooksListItem> {
        // The input listing is ignored; the answer is always an empty catalog listing with the
        // default filter and an empty cursor.
        val bff = CatalogFilters.defaultFilter()
        return io.reactivex.Single.just(BooksListItem.CatalogListing(bff, "", emptyList()))
    }

    override fun getBook(bookId: String): io.reactivex.Single<Book> {
        return io.reactivex.Single.error(Exception("Not supported."))
    }

    override fun getBooksByIds(booksId: BookIds): io.reactivex.Single<List<Book>> {
        return io.reactivex.Single.just(emptyList())
    }

    override fun renewLicense(book: Book): io.reactivex.Single<BookLicense> {
        return io.reactivex.Single.error(Exception("Not supported."))
    }

    override fun clear() {
    }

    /** No categories and no aggregates. */
    override fun getBooksByCategory(): io.reactivex.Single<BooksByCategoryWithAggregates> {
        return io.reactivex.Single.just(BooksByCategoryWithAggregates(emptyList(), null))
    }

    override fun getFeaturedState(): Resource<BookSearchResult> {
        return state
    }

    override fun getBooksByQuery(page: Int, query: String, cursor: String?): io.reactivex.Single<BookSearchResult> {
        return io.reactivex.Single.just(BookSearchResult(null, null, null))
    }
}
