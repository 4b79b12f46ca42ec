package repository

import books.Book
import books.BookContent
import books.BookPurchaseProduct
import books.BookSearchResult
import books.BooksListItem
import books.ContentAvailability
import app.model.BooksByCategoryWithAggregates
import app.ui2.Resource
import com.evsanor.android.core.catalog.NewspaperFilter
import io.reactivex.Single
import library.book.MyLibraryBookItem
import model.BooksRequest
import model.BookRef
import model.LibraryBook
import model.RenewResult
import ui.LoadResourceCompletion

/**
 * The books catalog, the user's books library, licences and purchases. DefaultBooksRepository
 * asks the books service; StubCatalogSource stands in when books are switched off.
 *
 * Where a page size is asked for ("page" in [searchBooks]) it is the number of books of the one
 * page fetched.
 */
interface BooksRepository {

    /** One page of books of the filter's list (featured, new releases, just added, all). */
    fun searchBooks(query: String?, page: Int, newspaperFilter: NewspaperFilter): Single<BookSearchResult>

    /** The books the user holds on the books service. */
    fun getMyLibrary(): Single<List<LibraryBook>>

    /**
     * The books of the user's library on the server, as references (id and availability), for
     * My Library to sync its stored book items with.
     */
    fun loadBooks(): Single<List<BookRef>> =
        getMyLibrary().map { books -> books.mapNotNull { it.book?.let { book -> BookRef(book.id ?: book.cid ?: return@let null, true) } } }

    /** The content (or, with [toc], the table of contents) of [book], with its reading ticket. */
    fun getBookContent(book: Book, toc: Boolean): Single<BookContent>

    /** Removes the book from the user's library on the books service. */
    fun deleteFromLibrary(myLibraryBookItem: MyLibraryBookItem): Single<Unit>

    /** Whether the user holds a licence for the book (as far as the licences are known yet). */
    fun isInMyLibrary(book: MyLibraryBookItem?): Boolean

    /** Whether the books catalog is on and has books. */
    fun isBooksAvailable(): Single<Boolean>

    /** The books of the home banner, as [loadBannerBooksSync] left them. */
    fun getBannerBooks(): List<Book>

    /** What the user can do with the book: read it, buy it, or nothing. */
    fun getBookLicense(book: Book?): Single<ContentAvailability>

    /** The featured books (just added ones when nothing is featured). */
    fun loadFeaturedBooks(): Single<BookSearchResult>

    /** Fills the home banner's books; blocks the calling thread. */
    fun loadBannerBooksSync()

    /** A page of books by text, or by the service's filter cursor when [filter] is given. */
    fun getBooksByQuery(page: Int, query: String, filter: String?): Single<BookSearchResult>

    /** One book by its id. */
    fun getBook(bookId: String): Single<Book>

    /** Drops the cached states (banner, availability, featured). */
    fun clear()

    /** Loads the featured books once; [loadCompletion] gets the loaded resource. */
    fun loadFeatured(loadCompletion: LoadResourceCompletion<BookSearchResult>)

    /** The state of the featured load. */
    fun getFeaturedState(): Resource<BookSearchResult>

    /** The books of one list of the books home. */
    fun loadBooksList(booksListItem: BooksListItem): Single<*>

    /** The books with the given ids. */
    fun getBooksByIds(booksId: BooksRequest): Single<List<Book>>

    /** Renews the user's licence of the book. */
    fun renewLicense(book: Book): Single<RenewResult>

    /** Buys the product (the checkout of the purchase service). */
    fun purchaseBook(bookPurchaseProduct: BookPurchaseProduct): Single<Unit>

    /** The first books of every category, with the catalog's languages and categories. */
    fun getBooksByCategory(): Single<BooksByCategoryWithAggregates>

    /** A page of at most [maxItemsCount] books of the filter's list. */
    fun getBooks(query: String?, maxItemsCount: Int, filter: NewspaperFilter): Single<BookSearchResult> =
        searchBooks(query, maxItemsCount, filter)

    /** The same as [getBooks], as the search screens call it. */
    fun search(query: String?, maxItemsCount: Int, filter: NewspaperFilter): Single<BookSearchResult> =
        searchBooks(query, maxItemsCount, filter)

    /**
     * The details check of a book: what the user can do with it. Without a licence, a book that
     * products sell can be got (Download), one that none sells is NotAvailable; either way its
     * sample can be read.
     */
    fun getBookDetails(book: Book): Single<ContentAvailability> = getBookLicense(book).map {
        if (it is ContentAvailability.Purchasable) {
            if (it.products.isEmpty()) ContentAvailability.NotAvailable else ContentAvailability.Download
        } else {
            it
        }
    }

    /** The books of the request's cids, in its order. */
    fun fetchBooks(request: BooksRequest): Single<List<Book>> = getBooksByIds(request)

    /**
     * The row with its next page appended; a row without a next page comes back as it is.
     */
    fun loadNextPage(booksListItem: BooksListItem): Single<BooksListItem> {
        val cursor = booksListItem.nextPage ?: return Single.just(booksListItem)
        return getBooksByQuery(BooksListItem.MAX_COUNT, booksListItem.query ?: "", cursor)
            .map { page -> booksListItem.withBooks(booksListItem.books + page.books, page.continuation) }
    }

    /** The row asked again with its filter: its first page, in place of the books it held. */
    fun refreshListItem(booksListItem: BooksListItem): Single<BooksListItem> {
        return getBooks(booksListItem.query, BooksListItem.MAX_COUNT, booksListItem.filter)
            .map { page -> booksListItem.withBooks(page.books, page.continuation) }
    }
}

/** The same row holding [books]; the listings also take the cursor of their next page. */
private fun BooksListItem.withBooks(books: List<Book>, cursor: String?): BooksListItem = when (this) {
    is BooksListItem.Featured -> copy(books = books)
    is BooksListItem.NewReleases -> copy(books = books)
    is BooksListItem.JustAdded -> copy(books = books)
    is BooksListItem.Popular -> copy(books = books)
    is BooksListItem.Recommended -> copy(books = books)
    is BooksListItem.Genre -> copy(books = books)
    is BooksListItem.Category -> copy(books = books)
    is BooksListItem.Author -> copy(books = books)
    is BooksListItem.Series -> copy(books = books)
    is BooksListItem.Section -> copy(books = books)
    is BooksListItem.CatalogListing -> copy(books = books, cursor = cursor)
    is BooksListItem.CollectionListing -> copy(books = books, cursor = cursor)
    is BooksListItem.SectionListing -> copy(books = books, cursor = cursor)
    // The co-branding row holds no books: it stays as it is.
    is BooksListItem.CoBranding -> this
}
