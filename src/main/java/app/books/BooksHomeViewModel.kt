/*
 * Builds the books home screen by loading four catalog sections in parallel when the view model is
 * created. It then publishes the combined result through LiveData. Each section is a repository
 * Single that is mapped to its own shape and given its own error fallback, so one failing section
 * can resume with a fallback value instead of failing the others. Single.zip waits for all four,
 * runs on the IO scheduler and delivers on the main thread to result and error handlers that
 * receive this view model. The subscription is kept in disposables until onCleared.
 */
package app.books

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.publications.FilterSource
import app.header.HeaderState
import app.model.Aggregates
import books.BooksListItem
import repository.BooksRepository
import app.ui2.Resource
import cobranding.GetCoBrandingUseCases
import com.evsanor.android.core.catalog.CatalogFilters
import com.evsanor.android.core.catalog.NewspaperFilter
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import kotlin.collections.List
import app.books.FeaturedErrorHandler as FetchFeaturedErrorHandler
import app.books.NewReleasesErrorHandler as FetchNewReleasesErrorHandler
import app.books.JustAddedErrorHandler as FetchJustAddedErrorHandler
import app.books.BooksListErrorHandler as FetchCategoriesErrorHandler
import app.books.ViewModelResultHandler as SubscribeBooksListResultHandler
import app.books.BooksListErrorHandler2 as SubscribeBooksListErrorHandler

class BooksHomeViewModel(
    val booksRepository: BooksRepository,
    private val getCoBrandingUseCases: GetCoBrandingUseCases,
) : ViewModel(), FilterSource {

    /**
     * Exposed through categoriesData; it is typed Any, so readers must cast what they get.
     */
    val categories = MutableLiveData<Any>()

    private val headerState = MutableLiveData<HeaderState>()
    override val filterLiveData = MutableLiveData<Resource<FilterSource.FilterData>>()

    /** The co-branding source, read by the list's co-branding row (LoadCoBrandingJob). */
    val coBrandingUseCases: GetCoBrandingUseCases
        get() = getCoBrandingUseCases
    val booksByCategoryState = MutableLiveData<Resource.Error<BooksListItem>>()
    val booksListState = MutableLiveData<Resource<BooksListItemsWithAggregates>>()
    val bookState = MutableLiveData<BooksListItem>()
    val disposables = CompositeDisposable()

    init {
        // Loading is posted before any request starts, so observers see a loading state until a
        // handler publishes the combined result.
        booksListState.postValue(Resource.Loading())

        val featuredFilter = CatalogFilters.create(NewspaperFilter.FilterParams(NewspaperFilter.FilterParams.Type.FEATURED), 1)
        // Each section asks for at most 20 items. onTerminateDetach drops the references to
        // upstream and downstream once the Single ends or is disposed, so the chain does not hold
        // on to its handlers after that.
        val booksFeatured = booksRepository.getBooks(null, maxItemsCount = 20, filter = featuredFilter).onTerminateDetach()
            .map(CatalogItemMapper(featuredFilter))
            .onErrorResumeNext(FetchFeaturedErrorHandler(this))

        val newReleasesFilter = CatalogFilters.create(NewspaperFilter.FilterParams(NewspaperFilter.FilterParams.Type.NEWS_RELEASES),
            1)
        val booksNewReleases = booksRepository.getBooks(null, maxItemsCount = 20, filter = newReleasesFilter)
            .onTerminateDetach()
            .map(FilterResultMapper(newReleasesFilter))
            .onErrorResumeNext(FetchNewReleasesErrorHandler(this))

        val justAddedFilter = CatalogFilters.create(NewspaperFilter.FilterParams(NewspaperFilter.FilterParams.Type.JUST_ADDED),
            1)
        val justAdded = booksRepository.getBooks(null, maxItemsCount = 20, filter = justAddedFilter)
            .onTerminateDetach()
            .map(CategoryResultMapper(justAddedFilter))
            .onErrorResumeNext(FetchJustAddedErrorHandler(this))

        val categories = booksRepository.getBooksByCategory()
            .onTerminateDetach()
            .map(BooksByCategoryMapper)
            .onErrorResumeNext(FetchCategoriesErrorHandler(this))

        // zip emits only after all four sources succeed. An error that a source's fallback does
        // not absorb fails the whole list and goes to the error handler.
        val booksList = Single.zip(booksFeatured, booksNewReleases, justAdded, categories,
            BookCatalogCombiner)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(SubscribeBooksListResultHandler(this), SubscribeBooksListErrorHandler(this))

        disposables.add(booksList)
    }

    override fun categoriesData(): MutableLiveData<*> = categories

    override fun onCleared() {
        // Disposing the subscription here keeps results that arrive after the view model is
        // cleared from being delivered.
        disposables.clear()
    }

    override fun headerStateData(): MutableLiveData<HeaderState> = headerState

    /**
     * The payload that booksListState carries: the rows in display order plus optional aggregates.
     */
    data class BooksListItemsWithAggregates(
        val list: List<BooksListItem>,
        val aggregates: Aggregates?
    )
}
