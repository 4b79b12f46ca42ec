/*
 * Turns debounced search queries into a search result published through LiveData. Each query waits
 * 300 ms. Then, on the main thread, an empty text clears the search, while a changed text or
 * sorting clones the filter, posts a loading value and asks the search repository for page 0 with
 * that sorting. Replies are mapped into a search result and passed to success and failure handlers
 * built with that search's loading value; cancelSearches drops any reply still pending.
 */
package app.publications.search

import app.di.ServiceLocator
import app.search.PagingConfig
import app.search.SearchRepository
import app.ui2.Resource
import com.evsanor.android.core.catalog.CatalogFilters
import com.evsanor.android.core.catalog.NewspaperFilter
import com.evsanor.android.publications.model.PublicationsSearchQuery
import com.evsanor.android.publications.model.PublicationsSearchResult
import java.util.concurrent.TimeUnit

class SearchViewModel {
    val repository = lazy { ServiceLocator.getInstance().localStore }
    private val searchRepository = SearchRepository(PagingConfig(18))

    private val queries = io.reactivex.processors.PublishProcessor.create<PublicationsSearchQuery>()
    private val debouncedQuerySubscription = queries.onBackpressureLatest()
        .debounce(300L, TimeUnit.MILLISECONDS)
        .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe { query ->
            if (query.text.isEmpty()) {
                // Empty text cancels requests and resets the filter, and posts Empty only if
                // results are not already empty, so observers are not notified again.
                cancelSearches()
                filter = CatalogFilters.empty()

                if (results.getValue() !is Resource.Empty<*>) {
                    results.postValue(Resource.Empty(false))
                }
            } else if (filter.text != query.text || sorting != query.sorting) {
                // Reached only when text or sorting differs from the current filter; a repeated
                // identical query is ignored.
                sorting = query.sorting

                val queryText = query.text
                // Uses the filter's first service, otherwise the current one; with neither, the
                // query is dropped.
                val service = if (filter.services.isNotEmpty()) {
                    filter.services[0]
                } else {
                    ServiceLocator.getInstance().serviceManager.currentService
                }

                if (service != null) {
                    val newFilter = filter.clone()
                    newFilter.text = queryText
                    // The new filter is always narrowed to that single service, whatever its mode.
                    newFilter.withService(service)

                    filter = newFilter
                    cancelSearches()

                    val resultsValue = results.getValue()
                    // The handlers receive this value as the search's token; it is null when
                    // results had no value yet.
                    val loadingResult = if (resultsValue == null) null else resultsValue.toLoading()
                    if (loadingResult != null) results.postValue(loadingResult)

                    val searchText = queryText.orEmpty()

                    // Page 0 is requested; the reply is mapped with the new filter, and the
                    // handlers run on the main thread.
                    val searchSingle = io.reactivex.internal.operators.single.SingleMap(
                        searchRepository.search(service, searchText, 0, sorting).hide(),
                        PublicationsResultMapper(newFilter, this)
                    ).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())

                    val observer = io.reactivex.internal.observers.ConsumerSingleObserver<PublicationsSearchResult>(
                        PublicationsSuccessHandler(this, loadingResult),
                        PublicationsFailureHandler(this, loadingResult)
                    )
                    searchSingle.subscribe(observer)
                    searchDisposable = observer
                }
            }
        }

    var filter: NewspaperFilter = CatalogFilters.empty()

    internal val results = androidx.lifecycle.MutableLiveData<Resource<PublicationsSearchResult>>()
    private var suggestDisposable: io.reactivex.internal.observers.ConsumerSingleObserver<*>? = null
    private var searchDisposable: io.reactivex.internal.observers.ConsumerSingleObserver<*>? = null

    init {
        results.postValue(Resource.Empty(false))
    }

    /**
     * Changed only by the query handler, which compares it with each incoming query's sorting.
     */
    var sorting = app.catalog.SortOrder.Relevance
        private set

    /** The searches' result, as the search screen reads it. */
    val result get() = results

    /** Where the search screen sends its queries (debounced above). */
    val searchQuery get() = queries

    /** A coroutine scope a caller started for this search; cancelled and cleared with the screen. */
    var scope: kotlinx.coroutines.CoroutineScope? = null

    /** Stops the running requests and the query stream for good. */
    fun dispose() {
        // Unlike cancelSearches, this also ends the query stream, so later queries are not
        // handled.
        cancelSearches()
        debouncedQuerySubscription.dispose()
    }

    /**
     * Each disposable is set to null after disposal, so calling this again does nothing.
     */
    fun cancelSearches() {
        suggestDisposable?.dispose()
        suggestDisposable = null

        searchDisposable?.dispose()
        searchDisposable = null
    }
}
