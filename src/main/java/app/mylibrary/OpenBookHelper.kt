package app.mylibrary

import android.app.Activity
import android.app.AlertDialog
import app.di.ServiceLocator
import app.dradavo.MyLibraryItem
import app.pipelines.FlatMapAdapter
import books.Book
import books.BookContent
import books.ContentAvailability
import com.evsanor.android.core.RouterFragment
import com.evsanor.android.core.ServiceManager
import com.evsanor.android.core.catalog.Publication
import com.nacion2.xalokpaper2.R
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import library.book.MyLibraryBookItem
import repository.BooksRepository

/**
 * Opens a book: checks the user's licence, asks the books service for the content, keeps the book
 * in My Library as a [MyLibraryBookItem] ("book_id_" + cid) holding that content, and starts the
 * reader on it. A book without a readable licence goes to the unavailable handler.
 */
class OpenBookHelper(
    val bookRepository: BooksRepository,
    val serviceManager: ServiceManager
) {

    /** A book's content and the licence answer that allowed it (null when none was asked). */
    data class Content(val content: BookContent, val availability: ContentAvailability?)

    /** A library book ready to open, with its content. */
    data class ItemWithContent(val book: MyLibraryBookItem, val content: Content)

    /** Where the book stands before opening: stored with its content (Direct), or to be asked for (Fallback). */
    sealed class Route {
        class Direct(val item: MyLibraryBookItem, val content: BookContent) : Route() {
            /** The stored library book (the name the resolver reads). */
            val book: MyLibraryBookItem get() = item
        }
        object Fallback : Route()
    }

    /** The book is not readable for the user (no licence, or no content to read). */
    class BookUnavailableException(message: String) : RuntimeException(message)

    /** The library entry of [book], if My Library holds it. */
    fun findLibraryItem(book: Book): MyLibraryBookItem? =
        ServiceLocator.getInstance().myLibraryService.findById("book_id_${book.cid}") as? MyLibraryBookItem

    /**
     * A stored book that already holds its content opens at once (Available); any other goes
     * through the licence and content requests (Missing).
     */
    fun prepareBook(book: Book): Single<Route> = Single.fromCallable {
        val item = findLibraryItem(book)
        val content = item?.bookInfo
        if (item != null && content != null) Route.Direct(item, content) else Route.Fallback
    }

    /**
     * The licence of [book]; without a readable one, a book with a free sample is read as its
     * sample ([ContentAvailability.Sample]). Fails with [BookUnavailableException] when nothing
     * can be read.
     */
    fun resolveService(book: Book, forceRefresh: Boolean): Single<ContentAvailability> {
        // The licence is asked every time: a stored answer may have expired.
        return bookRepository.getBookLicense(book).map { availability ->
            when {
                isReadable(availability) -> availability
                book.sample != null -> ContentAvailability.Sample
                else -> throw BookUnavailableException("No licence for book ${book.id}")
            }
        }
    }

    /** The content of [book] the licence [availability] gives (the sample for a sample licence). */
    fun loadContent(book: Book, availability: ContentAvailability): Single<Content> {
        val sample = book.sample
        val content = if (availability is ContentAvailability.Sample && sample != null) {
            Single.just(sample)
        } else {
            bookRepository.getBookContent(book, false)
        }
        return content.map { Content(it, availability) }
    }

    /**
     * The library item of [book] holding [content]: the stored one, updated, or a new one added
     * to My Library. [activate] queues its download as well.
     */
    fun contentSingle(book: Book, content: BookContent, activate: Boolean): Single<MyLibraryBookItem> =
        Single.fromCallable {
            val library = ServiceLocator.getInstance().myLibraryService
            val item = findLibraryItem(book)?.also {
                it.book = book
                it.bookInfo = content
            } ?: MyLibraryBookItem(book, content).also {
                it.catalogType = Publication.ContentType.Book
                it.rowId = app.db2.MyLibraryItemDbAdapter.insert(it)
                library.addItem(it, false)
            }
            if (activate) item.activate()
            item
        }

    /**
     * Opens [book] from [activity]: the stored content, else the content the licence gives. An
     * error goes to [handleError]; the subscription goes into [disposables].
     */
    fun openBook(book: Book, activity: Activity, router: RouterFragment, disposables: CompositeDisposable) {
        val observer = io.reactivex.internal.observers.ConsumerSingleObserver<Any?>(
            { data ->
                val bookAndContent = data as ItemWithContent
                openBookContent(activity, router, bookAndContent, BookUnavailableAction(bookAndContent, activity))
            },
            { error ->
                timber.log.Timber.tag("OpenBookHelper").e(error.message ?: "")
                handleError(activity, router, error)
            }
        )
        prepareBook(book)
            .flatMap(FlatMapAdapter(1, OpenBookResolver(this, book)))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
        disposables.add(observer)
    }

    /**
     * Starts the reader on the library book of [data]. A licence that reads nothing runs
     * [unavailableAction] instead.
     */
    fun openBookContent(activity: Activity, fragment: RouterFragment, data: ItemWithContent, unavailableAction: () -> Unit) {
        val availability = data.content.availability
        if (availability != null && !isReadable(availability)) {
            unavailableAction()
            return
        }
        val item: MyLibraryItem = data.book
        item.setLoading(false)
        activity.startActivity(ServiceLocator.getInstance().cmService.createReaderIntent(item))
    }

    /** Tells the user that the book could not be opened; a book without licence says so. */
    fun handleError(activity: Activity, fragment: RouterFragment, error: Throwable) {
        if (activity.isFinishing || !fragment.isAdded) return
        val message = if (error is BookUnavailableException) {
            activity.getString(R.string.books_open_unavailable)
        } else {
            activity.getString(R.string.error_contacting_server)
        }
        AlertDialog.Builder(activity)
            .setTitle(R.string.error_dialog_title)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    /** Opens the stored library [item] with the content it holds (no request). */
    fun openItem(item: MyLibraryBookItem): Single<ItemWithContent> = Single.fromCallable {
        val content = item.bookInfo ?: throw BookUnavailableException("No stored content for book ${item.book?.id}")
        ItemWithContent(item, Content(content, null))
    }

    /**
     * Opens the library [item] again after a failure: its licence and content are asked anew
     * (no stored answer); without its catalog book, the stored content opens.
     */
    fun retryOpen(item: MyLibraryBookItem): Single<ItemWithContent> {
        val book = item.book ?: return openItem(item)
        return refreshContent(this, book, true).flatMap { content ->
            contentSingle(book, content.content, false).map { ItemWithContent(it, content) }
        }
    }

    /** Keeps the fresh catalog record of [book] on its library entry, if My Library holds it. */
    fun storeBook(book: Book) {
        findLibraryItem(book)?.book = book
    }

    companion object {
        /**
         * The current catalog record of [book] for a book that is not stored with its content (the
         * Fallback route); the given record when the books service cannot tell.
         */
        @JvmStatic
        fun openBookState(helper: OpenBookHelper, book: Book): Single<Book> {
            val id = book.id ?: return Single.just(book)
            return helper.bookRepository.getBook(id).onErrorReturnItem(book)
        }

        /** The licence of [book], then the content it gives ([forceRefresh]: asked anew). */
        @JvmStatic
        fun refreshContent(helper: OpenBookHelper, book: Book, forceRefresh: Boolean): Single<Content> =
            helper.resolveService(book, forceRefresh).flatMap { helper.loadContent(book, it) }

        /** The library item of [book] holding [content]; a refresh leaves its download queue alone. */
        @JvmStatic
        fun wrapBook(helper: OpenBookHelper, book: Book, content: BookContent, forceRefresh: Boolean): Single<MyLibraryBookItem> =
            helper.contentSingle(book, content, !forceRefresh)

        @JvmStatic
        fun storeBook(helper: OpenBookHelper, book: Book) = helper.storeBook(book)

        @JvmStatic
        fun handleOpenError(helper: OpenBookHelper, activity: Activity?, fragment: RouterFragment, error: Throwable) {
            if (activity != null) helper.handleError(activity, fragment, error)
        }

        /** Whether a licence answer lets the user read the book (the whole or the sample). */
        @JvmStatic
        fun isReadable(availability: ContentAvailability): Boolean = when (availability) {
            is ContentAvailability.Available,
            is ContentAvailability.Sponsored,
            is ContentAvailability.SponsoredBook,
            ContentAvailability.Sample,
            ContentAvailability.Subscription,
            ContentAvailability.Restricted -> true
            else -> false
        }
    }
}
