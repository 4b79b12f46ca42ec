package app.catalog3

import app.publications.ResultReloadLambda
import books.Book
import books.BookContent
import books.BookIds
import books.BookLicense
import books.BookPurchaseProduct
import books.BookSearchResult
import books.BooksListItem
import books.ContentAvailability
import books.FeaturedBooks
import books.LibraryGroup
import com.evsanor.android.core.catalog.CatalogFilters
import com.evsanor.android.core.catalog.NewspaperFilter
import mylibrarybooks.MyLibraryBookItem
import repository.BooksRepository
import app.ui2.Resource

/**
 * Reads return empty values or false, while purchase, content, licence and single-book lookups
 * fail with "Not supported.".
 */
class StubCatalogSource : BooksRepository {
    /**
     * Every getFeaturedState call returns this one Empty instance.
     */
    private val state = Resource.Empty<BookSearchResult>(false)

    override fun loadFeaturedBooks(): hv.s_2<FeaturedBooks> {
        return hv.s_2.i(FeaturedBooks(emptyList(), null))
    }

    override fun purchaseBook(bookPurchaseProduct: BookPurchaseProduct): hv.s_2<Unit> {
        return hv.s_2.h(Exception("Not supported."))
    }

    override fun searchBooks(query: String?, page: Int, newspaperFilter: NewspaperFilter): hv.s_2<BookSearchResult> {
        return hv.s_2.i(BookSearchResult(null, null, null))
    }

    override fun getMyLibrary(): hv.s_2<List<LibraryGroup>> {
        return hv.s_2.i(emptyList())
    }

    override fun getBookContent(book: Book, emptyResult: Boolean): hv.s_2<BookContent> {
        return hv.s_2.h(Exception("Not supported."))
    }

    override fun deleteFromLibrary(myLibraryBookItem: MyLibraryBookItem): hv.s_2<Unit> {
        // Reports success without removing anything.
        return hv.s_2.i(Unit)
    }

    /**
     * Does nothing, and loadCompletion is never called.
     */
    override fun loadFeatured(loadCompletion: ResultReloadLambda) {
    }

    /**
     * False for every item, null included.
     */
    override fun isInMyLibrary(item: MyLibraryBookItem?): Boolean {
        return false
    }

    override fun isBooksAvailable(): hv.s_2<Boolean> {
        return hv.s_2.i(false)
    }

    override fun getBookLicense(book: Book?): hv.s_2<ContentAvailability> {
        return hv.s_2.h(Exception("Not supported."))
    }

    override fun loadBannerBooksSync() {
    }

    override fun getBannerBooks(): List<Book> {
        return emptyList()
    }

    override fun loadBooksList(booksListItem: BooksListItem): hv.s_2<BooksListItem> {
        val bff = CatalogFilters.defaultFilter()
        // The argument is ignored; the result is always a CatalogListing with the default filter,
        // an empty cursor and no books.
        return hv.s_2.i(BooksListItem.CatalogListing(bff, "", emptyList()))
    }

    override fun getBook(bookId: String): hv.s_2<Book> {
        return hv.s_2.h(Exception("Not supported."))
    }

    override fun getBooksByIds(booksId: BookIds): hv.s_2<List<Book>> {
        // Returns an empty list for any ids, rather than an error.
        return hv.s_2.i(emptyList())
    }

    override fun renewLicense(book: Book): hv.s_2<BookLicense> {
        return hv.s_2.h(Exception("Not supported."))
    }

    override fun clear() {
    }

    override fun getFeaturedState(): Resource<BookSearchResult> {
        return state
    }

    override fun getBooksByQuery(page: Int, query: String, cursor: String?): hv.s_2<BookSearchResult> {
        return hv.s_2.i(BookSearchResult(null, null, null))
    }
}
