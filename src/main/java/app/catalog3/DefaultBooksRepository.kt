/*
 * Serves the book catalog, licenses, purchases and the user's library as RxJava Singles, built
 * from the remote data sources passed in. Most calls build an ApiRequestBuilder from an endpoint
 * URL and the data source's current service, then map the response with that data source's parser.
 * The instance keeps shared state: banner books, a licensed-books cache, and availability and
 * featured-load states. `isBooksAvailable` gates featured loading, and `fetchBooksWithAccess`
 * fills the license cache before it fetches a catalog page through `fetchBooksPage`. `clear()`
 * resets every piece of state except the license cache.
 */
package app.catalog3

import api.BookApiEndpoint
import com.google.gson.JsonObject
import app.ui2.Resource
import com.evsanor.android.core.catalog.CatalogFilters as BookFilters
import com.evsanor.android.core.catalog.NewspaperFilter
import com.evsanor.android.core.catalog.Publication
import com.evsanor.android.core.net.ApiRequestBuilder
import datasource.BooksLocalDataSource
import datasource.BooksRemoteDataSource
import app.di.ServiceLocator
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import sections.CatalogSection as BookListType
import books.Book
import app.model.BooksByCategoryWithAggregates
import books.BookContent
import books.BookPurchaseProduct
import books.BookSearchResult
import model.BooksRequest as BooksId
import books.BooksListItem
import books.ContentAvailability
import model.LibraryBook
import model.RenewResult
import library.book.MyLibraryBookItem
import remote.LicenseRemoteDataSource
import remote.MyLibraryRemoteDataSource
import remote.PurchaseRemoteDataSource
import repository.BooksRepository
import timber.log.Timber
import ui.LoadResourceCompletion
import device.DeviceInfo

/**
 * Every request reads the service from the matching data source's serviceManager when the method
 * is called, so a service switch affects later requests only.
 */
class DefaultBooksRepository(
    private val booksRemoteDataSource: BooksRemoteDataSource,
    private val booksLocalDataSource: BooksLocalDataSource,
    private val licenseRemoteDataSource: LicenseRemoteDataSource,
    private val purchaseRemoteDataSource: PurchaseRemoteDataSource,
    private val booksMyLibraryRemoteDataSource: MyLibraryRemoteDataSource
) : BooksRepository {

    /**
     * Written only by `loadBannerBooksSync` and reset by `clear()`. `getBannerBooks` returns
     * whatever it holds at the time, which is an empty list before the first successful load.
     */
    private var bannerBooks = listOf<Book>()
    /**
     * Holds the subscription made by `loadFeatured`. `clear()` disposes it and leaves the
     * container usable for later loads.
     */
    private val disposables = CompositeDisposable()

    /**
     * Stays null until the license lookup in `fetchBooksWithAccess` succeeds. `isInMyLibrary`
     * reads it, and `clear()` leaves it as it is, so once filled it is kept for the life of this
     * instance.
     */
    internal var cachedLicensedBooks: List<Book>? = null

    /**
     * Moves from Empty to Loading to Success or Error inside `loadFeatured`. Only the Empty state
     * starts a new load.
     */
    internal var featuredResource: Resource<BookSearchResult> = Resource.Empty()
    /**
     * Only a Success value is reused. Any other state makes `isBooksAvailable` run its checks
     * again.
     */
    private var availabilityResource: Resource<Boolean> = Resource.Empty()

    override fun searchBooks(
        query: String?,
        page: Int,
        newspaperFilter: NewspaperFilter
    ): Single<BookSearchResult> {
        // Any content type other than Book returns an empty result right away, with no network
        // call.
        if (newspaperFilter.contentType != Publication.ContentType.Book) {
            return Single.just(BookSearchResult(null, null, null))
        }

        // All four known filter types follow the same path and return the fetched page unchanged.
        // A null `extra`, or any other type, reaches the else branch.
        return when (newspaperFilter.extra?.type) {
            NewspaperFilter.FilterParams.Type.ALL -> {
                fetchBooksWithAccess(page, query, newspaperFilter) { result, _, _ ->
                    Single.just(result)
                }
            }
            NewspaperFilter.FilterParams.Type.FEATURED -> {
                fetchBooksWithAccess(page, query, newspaperFilter) { result, _, _ ->
                    Single.just(result)
                }
            }
            NewspaperFilter.FilterParams.Type.NEWS_RELEASES -> {
                fetchBooksWithAccess(page, query, newspaperFilter) { result, _, _ ->
                    Single.just(result)
                }
            }
            NewspaperFilter.FilterParams.Type.JUST_ADDED -> {
                fetchBooksWithAccess(page, query, newspaperFilter) { result, _, _ ->
                    Single.just(result)
                }
            }
            else -> {
                // Thrown on the calling thread while the Single is being built, not delivered as
                // an error through the Single.
                throw IllegalStateException("Book type should have filter.")
            }
        }
    }

    override fun getMyLibrary(): Single<List<LibraryBook>> {
        // If the endpoint has no URL, the request is built with an empty base URL.
        val baseUrl = BookApiEndpoint.MY_LIBRARY.url() ?: ""
        val service = booksMyLibraryRemoteDataSource.serviceManager.getCurrentService()
        return ApiRequestBuilder(service, baseUrl, "v1/library").get()
            .map { booksMyLibraryRemoteDataSource.parseLibrary(it) }
    }

    override fun getBookContent(book: Book, toc: Boolean): Single<BookContent> {
        val defBookId = book.content
        val tocBookId = book.tocContent

        // With toc set, the table-of-contents id is used and the main content id is the fallback.
        // For example, toc=true with a null `tocContent` gives the `content` id.
        val bookId = if (toc) tocBookId?.id ?: defBookId?.id else defBookId?.id

        // A null or empty id gives an error Single, and no content ticket is requested.
        return if (!bookId.isNullOrEmpty()) {
            // fromCallable delays the URL lookup until subscription. The ticket request then runs
            // with that URL and the chosen id.
            Single.fromCallable { BookApiEndpoint.CONTENT.url() }
                .flatMap { licenseRemoteDataSource.requestBookContentTicket(it, bookId) }
                .map { licenseRemoteDataSource.parseBookContent(it) }
        } else {
            Single.error(Exception("No content"))
        }
    }

    override fun deleteFromLibrary(myLibraryBookItem: MyLibraryBookItem): Single<Unit> {
        // parseInt throws NumberFormatException on the calling thread if the cid is not a decimal
        // integer.
        val bookId = Integer.parseInt(myLibraryBookItem.getCid())
        val baseUrl = BookApiEndpoint.MY_LIBRARY.url() ?: ""
        val service = booksMyLibraryRemoteDataSource.serviceManager.getCurrentService()
        val request = ApiRequestBuilder(service, baseUrl, "v1/library/books/$bookId")
        // The method is changed to DELETE before execute(), and the response body is dropped by
        // mapping it to Unit.
        request.method = "DELETE"
        return request.execute().map { }
    }

    override fun isInMyLibrary(book: MyLibraryBookItem?): Boolean {
        // Returns false when the item is null or the licensed-books cache has not been loaded yet.
        // Otherwise it matches by `getCid()`.
        return book != null && cachedLicensedBooks?.any { it.getCid() == book.getCid() } ?: false
    }

    /**
     * The lock only covers reading the cached state and building the Single. The probe request
     * runs later, when the Single is subscribed, so calls made before the first probe finishes
     * each send their own request.
     */
    override fun isBooksAvailable(): Single<Boolean> = synchronized(this) {
        val endpoint = BookApiEndpoint.CATALOG
        val message = "DefaultBooksRepository | isBooksAvailable | param == " +
                "${ServiceLocator.getInstance().getAppConfiguration().books.enabled} | url == ${endpoint.url()}"
        Timber.tag("DefaultBooksRepository")
        Timber.i(message)

        // A cached Success is returned even when its value is false, so a negative result holds
        // until `clear()`.
        when (val res = availabilityResource) {
            is Resource.Success -> {
                Single.just(res.data)
            }
            else -> {
                val isRestricted = ServiceLocator.getInstance().getUserSettings().isBooksRestricted()
                val isEnabled = ServiceLocator.getInstance().getAppConfiguration().books.enabled
                // A null URL and an empty URL both count as missing.
                val isUrlExists = endpoint.url()?.isEmpty()?.not() ?: false
                // All three checks must pass. When any one fails, false is returned without being
                // cached, so the checks run again on the next call.
                if (isEnabled && isUrlExists && !isRestricted) {
                    // Probes page 0 of the catalog. A request error becomes an empty result, which
                    // maps to false, and doOnSuccess caches that false. For example, a null
                    // pagination or a totalCount of 0 gives false, and a totalCount of 12 gives
                    // true.
                    booksRemoteDataSource.requestBooks(0)
                        .onErrorResumeNext {
                            Timber.e("DefaultBooksRepository", it)
                            Single.just(BookSearchResult(null, null, null))
                        }
                        .map {
                            it.pagination?.totalCount?.let { total -> total > 0 } ?: false
                        }
                        .doOnSuccess { available ->
                            availabilityResource = Resource.Success(available, false)
                        }
                        .subscribeOn(Schedulers.io())
                } else {
                    Single.just(false)
                }
            }
        }
    }

    override fun getBannerBooks(): List<Book> = bannerBooks

    /**
     * A null book gives Unavailable without any request.
     */
    override fun getBookLicense(book: Book?): Single<ContentAvailability> {
        return if (book == null) {
            Single.just(ContentAvailability.Unavailable)
        } else {
            val bookId = book.id
            val baseUrl = BookApiEndpoint.LICENSE.url() ?: ""
            val service = purchaseRemoteDataSource.serviceManager.getCurrentService()
            // hasAccess true gives Available with the access status. False or null gives
            // Purchasable with the product list.
            ApiRequestBuilder(service, baseUrl, "v1/books/$bookId/licenses/effective").get()
                .map { purchaseRemoteDataSource.parseAccessStatus(it) }
                .flatMap { bookAccessStatus ->
                    if (bookAccessStatus.hasAccess == true) {
                        Single.just<ContentAvailability>(ContentAvailability.Available(bookAccessStatus))
                    } else {
                        val prn = book.prn
                        // Products are requested only when the book has a non-empty prn. Otherwise
                        // Purchasable carries an empty list.
                        val products: Single<List<BookPurchaseProduct>> = if (!prn.isNullOrEmpty()) {
                            val purchaseUrl = BookApiEndpoint.PURCHASE.url() ?: ""
                            val purchaseService = purchaseRemoteDataSource.serviceManager.getCurrentService()
                            val request = ApiRequestBuilder(purchaseService, purchaseUrl, "v1/purchase/products")
                            // The prn is sent as a query parameter of the products request.
                            request.addParam("prn", prn)
                            request.get().map { purchaseRemoteDataSource.parseProducts(it) }
                        } else {
                            Single.just(listOf())
                        }
                        products.flatMap {
                            Single.just<ContentAvailability>(ContentAvailability.Purchasable(it))
                        }
                    }
                }
        }
    }

    override fun loadFeaturedBooks(): Single<BookSearchResult> {
        // defer delays the availability check until subscription, so each subscriber gets a fresh
        // check, or the cached Success if there is one.
        return Single.defer { isBooksAvailable() }
            .flatMap { available ->
                if (available) {
                    // 20 is passed as the `page` argument of `fetchBooksPage`. The other arguments
                    // are no query, the default filter and the featured section.
                    fetchBooksPage(20, null, BookFilters.defaultFilter(), listOf(BookListType.featured))
                } else {
                    Single.just(BookSearchResult(null, null, null))
                }
            }
            .flatMap { featured ->
                if (featured.books?.isEmpty() == true) {
                    // Falls back to the just-added section only when the featured list is empty. A
                    // null list goes downstream unchanged.
                    fetchBooksPage(20, null, BookFilters.defaultFilter(), listOf(BookListType.justadded))
                } else {
                    Single.just(featured)
                }
            }
    }

    override fun loadBannerBooksSync() {
        val TAG = "DefaultBooksRepository"
        Timber.tag(TAG)
        Timber.d("loadBooksForBannerSync")
        try {
            // The banner wants 4 books on a tablet and 3 on a phone, and this count is also passed
            // to `fetchBooksPage` as its `page` argument.
            val availableCount = if (DeviceInfo.isTablet()) 4 else 3
            // blockingGet blocks the calling thread until the whole fallback chain has finished or
            // failed.
            val result = fetchBooksPage(availableCount, null, BookFilters.defaultFilter(), listOf(BookListType.featured))
                .flatMap { featured ->
                    val size = featured.books?.size ?: 0
                    // Too few featured books: fall back to the just added ones
                    if (size < availableCount) {
                        // Sources are tried in order: featured, then just added, then with no
                        // section filter. For example, on a phone, 2 featured books and 5
                        // just-added books means the just-added result is used.
                        fetchBooksPage(
                            availableCount,
                            null,
                            BookFilters.defaultFilter(),
                            listOf(BookListType.justadded)
                        ).flatMap { justAdded ->
                            if ((justAdded.books?.size ?: 0) < availableCount) {
                                // The result with no section filter is passed on however many
                                // books it holds. The size check below decides whether it is used.
                                fetchBooksPage(availableCount, null, BookFilters.defaultFilter(), null)
                            } else {
                                Single.just(justAdded)
                            }
                        }
                    } else {
                        Single.just(featured)
                    }
                }.blockingGet()
            val size = result.books?.size ?: 0
            // All or nothing: a tablet result with only 3 books sets the banner to empty rather
            // than showing a partial row.
            bannerBooks = if (size >= availableCount) {
                result.books ?: listOf()
            } else {
                listOf()
            }
        } catch (ex: Throwable) {
            Timber.tag(TAG)
            Timber.e(ex.message ?: "")
        }
    }

    override fun getBooksByQuery(page: Int, query: String, filter: String?): Single<BookSearchResult> {
        // A non-null filter wins, and the query is then ignored.
        return if (filter != null) {
            booksRemoteDataSource.requestBooksByFilter(page, filter)
        } else {
            booksRemoteDataSource.requestBooks(page, query)
        }
    }

    override fun getBook(bookId: String): Single<Book> {
        return booksRemoteDataSource.getBook(bookId)
    }

    override fun getBooksByCategory(): Single<BooksByCategoryWithAggregates> {
        // Requests each category capped at `BooksListItem.MAX_COUNT` books.
        return booksRemoteDataSource.requestBooksByCategory(BooksListItem.MAX_COUNT)
    }

    /**
     * Resets the banner, disposes the pending featured load and sends both states back to Empty.
     * This lets `isBooksAvailable` and `loadFeatured` run again from the start.
     */
    override fun clear() {
        bannerBooks = listOf<Book>()
        disposables.clear()
        availabilityResource = Resource.Empty()
        featuredResource = Resource.Empty()
    }

    override fun loadFeatured(loadCompletion: LoadResourceCompletion<BookSearchResult>) {
        // Loading, Success and Error all skip the load, and the completion is not called. After an
        // Error, a new load needs `clear()` first.
        if (featuredResource is Resource.Empty) {
            featuredResource = featuredResource.toLoading()

            // Builds a FEATURED filter, which `searchBooks` sends through `fetchBooksWithAccess`.
            val filter = BookFilters.createFilter(
                NewspaperFilter.FilterParams(NewspaperFilter.FilterParams.Type.FEATURED),
                1
            )
            val disposable = isBooksAvailable()
                .flatMap { available ->
                    if (available) {
                        // Page 1 is requested only when books are available. Otherwise an empty
                        // result is stored as Success.
                        searchBooks(null, 1, filter)
                    } else {
                        Single.just(BookSearchResult(null, null, null))
                    }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { result: BookSearchResult ->
                        featuredResource = Resource.Success(result, false)
                        // Runs on the main thread and only on success. The error path updates the
                        // state but does not call the completion.
                        loadCompletion.invoke(featuredResource)
                    },
                    {
                        featuredResource = Resource.Error(it.message ?: "", true)
                    }
                )
            // Added so that `clear()` can dispose an unfinished load.
            disposables.add(disposable)
        }
    }

    /**
     * Returns the current state as it is, so callers may see Empty, Loading, Success or Error.
     */
    override fun getFeaturedState() = featuredResource

    override fun loadBooksList(booksListItem: BooksListItem): Single<List<Book>> {
        val filter: NewspaperFilter = booksListItem.filter
        val query = booksListItem.query
        // Every supported subtype uses the same fetch and keeps at most its maxCount books. take
        // returns the whole list when it is shorter. Any other subtype throws on the calling
        // thread.
        return when {
            booksListItem is BooksListItem.Featured -> {
                fetchBooksWithAccess(20, query, filter) { result, _, _ ->
                    Single.just(result.books ?: listOf())
                }.map {
                    it.take(booksListItem.maxCount)
                }
            }
            booksListItem is BooksListItem.NewReleases -> {
                fetchBooksWithAccess(20, query, filter) { result, _, _ ->
                    Single.just(result.books ?: listOf())
                }.map {
                    it.take(booksListItem.maxCount)
                }
            }
            booksListItem is BooksListItem.JustAdded -> {
                fetchBooksWithAccess(20, query, filter) { result, _, _ ->
                    Single.just(result.books ?: listOf())
                }.map {
                    it.take(booksListItem.maxCount)
                }
            }
            booksListItem is BooksListItem.Popular -> {
                fetchBooksWithAccess(20, query, filter) { result, _, _ ->
                    Single.just(result.books ?: listOf())
                }.map {
                    it.take(booksListItem.maxCount)
                }
            }
            booksListItem is BooksListItem.Recommended -> {
                fetchBooksWithAccess(20, query, filter) { result, _, _ ->
                    Single.just(result.books ?: listOf())
                }.map {
                    it.take(booksListItem.maxCount)
                }
            }
            booksListItem is BooksListItem.Genre -> {
                fetchBooksWithAccess(20, query, filter) { result, _, _ ->
                    Single.just(result.books ?: listOf())
                }.map {
                    it.take(booksListItem.maxCount)
                }
            }
            booksListItem is BooksListItem.Category -> {
                fetchBooksWithAccess(20, query, filter) { result, _, _ ->
                    Single.just(result.books ?: listOf())
                }.map {
                    it.take(booksListItem.maxCount)
                }
            }
            else -> throw Exception("Not supported.")
        }
    }

    override fun getBooksByIds(booksId: BooksId): Single<List<Book>> {
        // The base URL comes from BooksRemoteDataSource itself, not from BookApiEndpoint.
        val baseUrl = BooksRemoteDataSource.getBaseUrl()
        val service = booksRemoteDataSource.serviceManager.getCurrentService()
        val request = ApiRequestBuilder(service, baseUrl, "v1/books")
        // The request object is serialized to JSON with the data source's Gson and sent as the
        // POST body.
        request.body = booksRemoteDataSource.gson.toJson(booksId)
        return request.post()
            .map { booksRemoteDataSource.parseBooks(it) }
    }

    override fun renewLicense(book: Book): Single<RenewResult> {
        val bookId = book.id
        val baseUrl = BookApiEndpoint.LICENSE.url() ?: ""
        val service = purchaseRemoteDataSource.serviceManager.getCurrentService()
        // POST with no body. The response is parsed into a RenewResult.
        return ApiRequestBuilder(service, baseUrl, "v1/books/$bookId/license/renew").post()
            .map { purchaseRemoteDataSource.parseRenewResult(it) }
    }

    override fun purchaseBook(bookPurchaseProduct: BookPurchaseProduct): Single<Unit> {
        val baseUrl = BookApiEndpoint.PURCHASE.url() ?: ""
        val service = purchaseRemoteDataSource.serviceManager.getCurrentService()
        val request = ApiRequestBuilder(service, baseUrl, "v1/purchase/checkout")
        val body = JsonObject()
        // The checkout body is a JSON object holding only the product token.
        body.addProperty("ProductToken", bookPurchaseProduct.productToken)
        request.body = body.toString()
        return request.post()
            .map { }
            .onErrorResumeNext { Single.error(it) }
    }

    /**
     * A non-null query is sent as a filter string to `requestBooksByFilter`, and `filter` and
     * `contentTypes` are ignored. Otherwise each filter value that is present becomes a
     * one-element list, and each missing value becomes null.
     */
    internal fun fetchBooksPage(page: Int, query: String?, filter: NewspaperFilter, contentTypes: List<BookListType>?): Single<BookSearchResult> {
        return if (query != null) {
            booksRemoteDataSource.requestBooksByFilter(page, query)
        } else {
            booksRemoteDataSource.requestBooks(
                page,
                "",
                filter.extra?.categoryId?.let { listOf(it) },
                filter.extra?.sortId?.let { listOf(it) },
                filter.extra?.countryId?.let { listOf(it) },
                filter.language?.iso?.let { listOf(it) },
                filter.extra?.let {
                    // A filter pair is sent only when both the id and the name are non-null. If
                    // either is missing, this argument is null.
                    val id = it.filterId
                    val name = it.filterName
                    name?.let {
                        id?.let {
                            listOf(it to name)
                        }
                    }
                },
                contentTypes
            )
        }
    }

    /** One page of the books of [contentTypes] (the section loaders' name for [fetchBooksPage]). */
    internal fun filterBooks(page: Int, query: String?, filter: NewspaperFilter, contentTypes: List<BookListType>?): Single<BookSearchResult> =
        fetchBooksPage(page, query, filter, contentTypes)

    // Loads the licensed books once and caches them, then fetches the requested page.
    private fun <T : Any> fetchBooksWithAccess(
        page: Int,
        query: String?,
        filter: NewspaperFilter,
        fetchFunc: (BookSearchResult, Int, NewspaperFilter) -> Single<T>
    ): Single<T> {
        // Reads the cache once into a local value, so the branch and the value it uses always
        // agree.
        val cachedLicensed = cachedLicensedBooks
        val licensedBooks: Single<List<Book>> = if (cachedLicensed != null) {
            Single.just(cachedLicensed)
        } else {
            val baseUrl = BookApiEndpoint.LICENSE.url() ?: ""
            val service = purchaseRemoteDataSource.serviceManager.getCurrentService()
            // If the license list is empty, filter gives an empty Maybe, and toList then gives an
            // empty list, which is cached too. So an empty license list is not fetched again.
            ApiRequestBuilder(service, baseUrl, "v1/licenses/effective").get()
                .map { purchaseRemoteDataSource.parseLicenses(it) }
                .filter { it.isNotEmpty() }
                .flatMapObservable { licenses ->
                    getBooksByIds(BooksId(licenses)).flattenAsObservable { it }
                }
                .toList()
                .doOnSuccess {
                    // Only success writes the cache. A failed lookup leaves it null, so the next
                    // call tries again.
                    cachedLicensedBooks = it
                }
        }
        // License errors are swallowed into an empty list, and the licensed list only fills the
        // cache. Errors from the page fetch that follows still reach the caller.
        return licensedBooks
            .onErrorResumeNext { Single.just(listOf()) }
            .flatMap { fetchBooksPage(page, query, filter, null) }
            .flatMap { fetchFunc(it, page, filter) }
    }
}
