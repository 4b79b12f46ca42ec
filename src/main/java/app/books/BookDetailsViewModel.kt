/*
 * Runs the book details screen: loadBook fetches a book with its content availability, publishes
 * it in bookDetailsLiveData, then loads the rows below it into moreBooksLiveData. The book load
 * subscribes on the io scheduler and delivers on the main thread, so LiveData is set directly;
 * only the co-branding coroutine, running on Dispatchers.IO, uses postValue. The rows come from
 * three sources: books of the first category, of each enabled section and of each contributor,
 * joined by Single.zip. One CompositeDisposable is shared with the download tracker and the
 * open-book helper and is cleared in onCleared.
 */
package app.books

import android.app.Activity
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.analytics3.CompositeAnalyticsTracker
import books.Book
import books.BooksListItem as BookListItem
import books.ContentAvailability
import books.BookSearchResult
import app.cobranding.CoBrandingConfigurationItem
import app.di.ServiceLocator
import app.download.NewspaperDownloadStateTracker
import library.book.MyLibraryBookItem
import app.mylibrary.OpenBookHelper
import app.navigation.LoginFlowFactory.ActivityAccessor as ContentRouter
import logging.Logger
import repository.BooksRepository
import app.ui2.Resource
import cobranding.GetCoBrandingUseCases
import com.nacion2.xalokpaper2.R
import com.evsanor.android.core.catalog.NewspaperFilter
import com.evsanor.android.core.catalog.CatalogFilters as NewspaperFilters
import com.evsanor.android.thumbnail.NewspaperDownloadProgress
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BookDetailsViewModel(
    val booksRepository: BooksRepository,
    private val openBookHelper: OpenBookHelper,
    private val analyticsService: CompositeAnalyticsTracker,
    private val getCoBrandingUseCases: GetCoBrandingUseCases
) : ViewModel() {

    val bookDetailsLiveData = MutableLiveData<Resource<BookDetails>>()
    val moreBooksLiveData = MutableLiveData<Resource<List<BookListItem>>>()
    val downloadProgressLiveData = MutableLiveData<NewspaperDownloadStateTracker.DownloadState>()

    /**
     * Shared with each NewspaperDownloadStateTracker built here and with OpenBookHelper.openBook,
     * so clearing it in onCleared also disposes whatever they added to it.
     */
    val disposables = CompositeDisposable()

    /**
     * Sets Loading first; on success bookLoadedMapper fills the details and starts the extra rows,
     * and on failure errorMapper sets an Error instead.
     */
    fun loadBook(id: String) {
        bookDetailsLiveData.value = Resource.Loading()

        // The book from getBook is passed to getBookDetails, and BookAvailabilityMapper pairs it
        // with its ContentAvailability, giving the Pair that bookLoadedMapper takes.
        val loadBookObservable = booksRepository
            .getBook(id)
            .flatMap { book ->
                booksRepository.getBookDetails(book).map(BookAvailabilityMapper(book))
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        // The library key is the book's cid with a prefix, e.g. cid 42 gives "book_id_42"; a
        // result that is not a MyLibraryBookItem becomes null.
        val bookLoadedMapper: (Pair<Book, ContentAvailability>) -> Unit = {
            val book = it.first
            val contentAvailability = it.second
            val mylibraryItem = ServiceLocator.getInstance()
                .myLibraryService
                .findById("book_id_${book.cid}") as? MyLibraryBookItem

            val downloadProgressVM = NewspaperDownloadStateTracker(
                book,
                disposables,
                booksRepository,
                DownloadStateHandler(this, book)
            )
            disposables.add(
                downloadProgressVM.currentState
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(ForwardEventLambda(this))
            )

            bookDetailsLiveData.value = Resource.Success(
                BookDetails(
                    book,
                    mylibraryItem,
                    downloadProgressVM,
                    contentAvailability,
                    null
                ),
                false
            )

            analyticsService.showArticle(book.id, book.authorName, book.title ?: "")

            moreBooksLiveData.value = Resource.Loading()

            val category = book.categories?.firstOrNull()

            // Books from the first category of this book, without the book itself
            val recommendedBooksObservable =
                if (category == null) {
                    // A book whose categories are null or empty needs no catalog request.
                    Single.just(emptyList())
                } else {
                    val catalogFilter = NewspaperFilters.create(
                        category.name,
                        NewspaperFilter.FilterParams(NewspaperFilter.FilterParams.Type.ALL, categoryId = category.id)
                    )

                    // Every book sharing this book's cid is dropped, e.g. five books with one
                    // match leave four; if the predicate then rejects the list, toSingle fails,
                    // and onErrorResumeNext turns that, like any failure of this request, into an
                    // empty list.
                    withoutBook(booksRepository.getBooks(null, 20, catalogFilter).map { it.books }, book)
                        .filter(NotEmptyPredicate)
                        .toSingle()
                        .map(RecommendedBooksMapper(category, catalogFilter))
                        .onErrorResumeNext(Single.just(emptyList()))
                }

            val sections = book.sections?.filter { it.isEnabled } ?: emptyList()

            val sectionsObservable =
                if (sections.isNotEmpty()) {
                    // Sections are the enabled ones only, with null treated as none; flatMap
                    // merges the per-section loads as they emit, so the list need not follow
                    // section order.
                    Observable.fromIterable(sections)
                        .flatMap(SectionBooksLoader(this, book))
                        .map(SectionItemMapper)
                        .toList()
                } else {
                    Single.just(emptyList())
                }

            val contributors = book.contributors?.filter { it.id != null && it.name != null } ?: emptyList()

            val contributorsObservable =
                if (contributors.isNotEmpty()) {
                    // Only contributors with both an id and a name get here; unlike the category
                    // rows, an error in any section or contributor load fails the whole zip and
                    // reaches BookDetailsMoreErrorHandler.
                    Observable.fromIterable(contributors)
                        .flatMap(ContributorBooksLoader(this, book))
                        .map(ContributorItemMapper)
                        .toList()
                } else {
                    Single.just(emptyList())
                }

            val moreBooksLoadObservable = Single.zip(
                recommendedBooksObservable,
                sectionsObservable,
                contributorsObservable,
                MoreBooksCombiner
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

            disposables.add(
                moreBooksLoadObservable.subscribe(
                    BooksLoadedHandler(this),
                    BookDetailsMoreErrorHandler(this)
                )
            )

            // Attaches the co-branding configuration to the loaded details
            viewModelScope.launch(Dispatchers.IO) {
                // getCoBranding may suspend; the details are read after it returns, and nothing is
                // posted unless the current value is still a Success.
                val coBrandingItem = getCoBrandingUseCases.getCoBranding()
                val details = (bookDetailsLiveData.value as? Resource.Success<BookDetails>)?.data ?: return@launch
                // postValue because this runs on Dispatchers.IO; copy keeps every other field and
                // only swaps in the co-branding item.
                bookDetailsLiveData.postValue(
                    Resource.Success(details.copy(coBrandingConfigurationItem = coBrandingItem), false)
                )
            }
        }

        // A null message becomes an empty string both in the log and in the Error.
        val errorMapper: (Throwable) -> Unit = {
            Logger.e(TAG)
            Logger.log(it.message ?: "")
            bookDetailsLiveData.value = Resource.Error(it.message ?: "", true)
        }

        disposables.add(
            loadBookObservable.subscribe(
                bookLoadedMapper,
                errorMapper
            )
        )
    }

    /**
     * viewModelScope cancels the co-branding coroutine by itself, so only the Rx subscriptions
     * need clearing here.
     */
    override fun onCleared() {
        disposables.clear()
    }

    /**
     * myLibraryBookItem is null when no MyLibraryBookItem has the book's key, and
     * coBrandingConfigurationItem stays null until the coroutine in loadBook fills it.
     */
    data class BookDetails(
        val book: Book,
        val myLibraryBookItem: MyLibraryBookItem?,
        val downloadProgressVM: NewspaperDownloadStateTracker,
        val contentAvailability: ContentAvailability,
        val coBrandingConfigurationItem: CoBrandingConfigurationItem?
    )

    /**
     * Removes every book whose cid equals the given book's, keeping the order of the rest.
     */
    private class RemoveSameCidBooks(private val originalBook: Book) : (List<Book>) -> List<Book> {
        override fun invoke(books: List<Book>): List<Book> {
            return books.filter { it.cid != originalBook.cid }
        }
    }

    private class BooksLoadedHandler(private val viewModel: BookDetailsViewModel) :
        (List<BookListItem>) -> Unit {
        /**
         * The second Resource argument is true exactly when no rows came back.
         */
        override fun invoke(items: List<BookListItem>) {
            viewModel.moreBooksLiveData.value =
                Resource.Success(items, items.isEmpty())
        }
    }

    /**
     * Shows a localized string resource rather than the throwable's message, which is only logged
     * under TAG.
     */
    private class BookDetailsMoreErrorHandler(private val viewModel: BookDetailsViewModel) :
        (Throwable) -> Unit {
        override fun invoke(throwable: Throwable) {
            val errorMessage =
                ServiceLocator.getInstance().appContext.getString(R.string.books_details_get_more_error_message)
            viewModel.moreBooksLiveData.value = Resource.Error(errorMessage, true)

            Logger.e(TAG)
            Logger.log(throwable.message ?: "")
        }
    }

    class DownloadStateHandler(
        private val viewModel: BookDetailsViewModel,
        private val book: Book
    ) : (Activity, View, NewspaperDownloadStateTracker.DownloadState) -> Unit {

        /**
         * Cloud activates the item, Downloading either clears a queued item's active state or
         * opens the book, and any other status opens the book.
         */
        override fun invoke(activity: Activity, view: View, downloadState: NewspaperDownloadStateTracker.DownloadState) {
            val item = downloadState.item
            when (downloadState.status) {
                NewspaperDownloadProgress.Status.Cloud -> item?.activate()
                NewspaperDownloadProgress.Status.Downloading -> {
                    // A null item counts as not queued, so the book opens.
                    if (item?.isQueued() == true) {
                        item.clearActive()
                    } else {
                        // Nothing happens when routerFor finds no router for the activity.
                        ContentRouter.routerFor(activity)?.let {
                            viewModel.openBookHelper.openBook(
                                book,
                                activity,
                                it,
                                viewModel.disposables
                            )
                        }
                    }
                }
                else -> {
                    ContentRouter.routerFor(activity)?.let {
                        viewModel.openBookHelper.openBook(
                            book,
                            activity,
                            it,
                            viewModel.disposables
                        )
                    }
                }
            }
        }
    }

    /** Puts [loaded] (the row with its next page) in place of the row that asked for it. */
    fun onNextPageLoaded(booksListItem: BookListItem, loaded: BookListItem) {
        // Does nothing unless the rows are currently a Success; every row equal to booksListItem
        // is replaced, and if none is equal the same rows are set again.
        @Suppress("UNCHECKED_CAST")
        val rows = (moreBooksLiveData.value as? Resource.Success<List<BookListItem>>)?.data ?: return
        val updated = rows.map { if (it == booksListItem) loaded else it }
        moreBooksLiveData.value = Resource.Success(updated, updated.isEmpty())
    }

    companion object {
        private const val TAG = "BookDetailsViewModel"

        /**
         * Used for the category rows so the book on show is not recommended alongside itself.
         */
        private fun withoutBook(books: Single<List<Book>>, book: Book): Single<List<Book>> =
            books.map(RemoveSameCidBooks(book))

        /** [books] without [book] when it is the only book found (a search that found just it). */
        @JvmStatic
        fun mapWithBook(books: Single<BookSearchResult>, book: Book): Single<BookSearchResult> =
            books.map { app.books.RemoveSameCidBooks(book).invoke(it) as BookSearchResult }
    }
}
