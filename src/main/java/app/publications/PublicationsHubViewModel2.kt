/*
 * Holds the state behind a publications list screen: the search filter, paging, result LiveData
 * and co-branding. onSearchQueryChanged picks one of three routes: a book search through the books
 * repository into resultsState, issue paging through the pager for a resolved service and query,
 * or a plain text search through the search controller. A successful book page is built from the
 * books and their facets, and co-branding is then fetched into coBrandingLiveData. onCleared
 * disposes the Rx subscriptions, cancels pending searches and clears the pager.
 */
package app.publications

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import repository.BooksRepository
import app.cobranding.CoBrandingConfigurationItem
import cobranding.GetCoBrandingUseCases
import app.di.ServiceLocator
import featured.FeaturedContentRepository
import app.filter.FilterState
import app.providers.AppConfiguration
import app.publications.search.LatestIssuesRepository
import app.publications.search.SearchController
import app.ui2.Resource
import app.ui2.StringResolver
import com.evsanor.android.core.Service
import com.evsanor.android.core.catalog.NewspaperFilter
import com.evsanor.android.core.catalog.Publication
import com.evsanor.android.publications.model.HubItem
import com.evsanor.android.publications.model.HubItemView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Takes its repositories and configuration from the constructor and serves as the FilterSource,
 * handing out its own LiveData objects.
 */
class PublicationsHubViewModel2(
    private val booksRepository: BooksRepository,
    private val resourcesManager: StringResolver,
    private val getCoBrandingUseCases: GetCoBrandingUseCases,
    val searchRepository: SearchController,
    val featuredContentRepository: FeaturedContentRepository,
    private val appConfiguration: AppConfiguration
) : ViewModel(), FilterSource {

    /** The list's filter: the one the list screen hands the search ([searchRepository]). */
    val filter: NewspaperFilter? get() = searchRepository.filter

    var currentQuery: String? = null
    /**
     * Set after each book search to the token that search returned, so a null here means the last
     * successful search had no further page.
     */
    var nextPageToken: String? = null

    /**
     * Computed once, at construction: true only when regional content is enabled and not hidden,
     * so later configuration changes are not seen here.
     */
    val isRegionalEnabled2 = appConfiguration.regional.isEnabled && !appConfiguration.regional.isHidden

    /** The list's regional state, set once by the list screen from its arguments; null until then. */
    var isRegionalEnabled: Boolean? = null

    /** The filter the list screen was first opened with; null until it is set up (set up once). */
    var originalFilter: NewspaperFilter? = null

    /** The app's configuration, read by the list screen (e.g. whether the catalog shows all). */
    val appConfig: AppConfiguration
        get() = appConfiguration
    /**
     * Read by toHubItems, where null is treated as false.
     */
    var isPremiumOnly: Boolean? = null
    var isFreeOnly: Boolean? = null
    /**
     * Collects each book search subscription so that onCleared can dispose all of them at once.
     */
    val disposables = CompositeDisposable()

    var searchText = ""

     val pager = LatestIssuesRepository()

    var pagedResults: LiveData<Resource<PublicationsPage>>? = null

    /**
     * What the list screen shows: set once by the list screen to the pager's issues, the search's
     * results or (for books) [resultsState]; empty until then.
     */
    var searchResult: LiveData<out Resource<out PublicationsListResult>> = MutableLiveData<Resource<SearchResultVM>>()

    private val publicationsLiveData = MutableLiveData<FilterState>()
    val uiEventLiveData = MutableLiveData<FilterSource.FilterData?>()
    val resultsState = MutableLiveData<Resource<PublicationsPage>>()
    val coBrandingLiveData = MutableLiveData<CoBrandingConfigurationItem>()

    init {
        lazy { searchRepository.filter.current }
    }

    /**
     * Returns the same mutable instance on every call, so whoever writes a filter event and
     * whoever observes it share one object.
     */
    override fun filterLiveData(): MutableLiveData<FilterSource.FilterData?> {
        return uiEventLiveData
    }

    override fun getPublications(): MutableLiveData<FilterState> {
        return publicationsLiveData
    }

    /**
     * Stops all three sources of late results, which are Rx book searches, the search controller
     * and the pager, so none of them can post once the view model is gone.
     */
    public override fun onCleared() {
        disposables.clear()
        searchRepository.cancelPending()
        pager.clear()
    }

    /**
     * A resource without data yields an empty list; otherwise each publication is wrapped as a
     * newspaper hub item, in order.
     */
    fun toHubItems(result: Resource<List<Publication>>): List<HubItemView<*>> {
        val data = result.data ?: return emptyList()
        return data.map { publication ->
            val isLocked = !(isPremiumOnly ?: false)
            val isPersonalized = isLocked
            HubItemView.Publication(
                HubItem.Newspaper(
                    publication = publication,
                    isNew = isLocked,
                    isLocked = isPersonalized
                )
            )
        }
    }

    /**
     * Returns null when there is no current service or when the filter yields no query.
     */
    fun resolveServiceQuery(): Pair<Service, String>? {
        val service = ServiceLocator.getInstance().serviceManager.currentService
            ?: return null
        // Non-empty queryValues are joined with commas, e.g. ["a", "b"] gives "a,b"; otherwise the
        // single queryValue is used, and if that is null the whole method returns null.
        val query = if (filter?.queryValues?.isNotEmpty() == true) {
            filter?.queryValues?.joinToString(",") ?: ""
        } else filter?.queryValue
            ?: return null
        return Pair(service, query)
    }

    fun isBookFilter(): Boolean {
        return filter?.contentType == Publication.ContentType.Book
    }

    fun hasSearchCriteria(): Boolean {
        return filter?.queryValue != null || filter?.queryValues?.isNotEmpty() == true
    }

    /**
     * Loading is posted first, then 20 books are requested with the current filter on the io
     * scheduler and handled on the main thread; without a filter no request is made and nothing is
     * added to disposables.
     */
    fun searchBooks(query: String?) {
        // Captured before Loading is posted, so the facets of the last successful page are still
        // available to a query search.
        val previousState = resultsState.value
        resultsState.postValue(Resource.Loading())

        filter?.let { currentFilter ->
            booksRepository.searchBooks(query, 20, currentFilter)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { searchResult ->
                        val hasNextPage = searchResult.nextPageToken != null
                        val bookItems = searchResult.books.map {
                            HubItemView.Book(HubItem.SingleBook(it))
                        }
                        // When another page exists, a single Loader is put before the books; e.g.
                        // 5 books plus a next token give 6 items.
                        val allBooks: List<HubItemView.Loader> =
                            if (hasNextPage) listOf(HubItemView.Loader()) else emptyList()
                        val combinedBooks = allBooks + bookItems

                        // A search without a query takes its languages and categories from the
                        // result's facet summary; a query search reuses those of the previous
                        // Success page, or gets empty lists if the previous state was not a
                        // Success.
                        val languages = if (query == null) {
                            searchResult.facets?.summary?.languages.orEmpty()
                        } else {
                            (previousState as? Resource.Success)?.data?.languages.orEmpty()
                        }
                        val categories = if (query == null) {
                            searchResult.facets?.summary?.categories.orEmpty()
                        } else {
                            (previousState as? Resource.Success)?.data?.bookCategories.orEmpty()
                        }

                        // The page is built and posted only if a filter is still set when the
                        // result arrives.
                        filter?.let { filt ->
                            val page = PublicationsPage(
                                filter = filt,
                                result = combinedBooks,
                                serviceLanguagesToRegions = emptyList(),
                                regionalResult = emptyList(),
                                languages = languages,
                                nextPageToken = null,
                                purchaseUrl = null,
                                bookCategories = categories,
                                totalBlokcsCollected = if (query == null) 0 else searchResult.books.size
                            )
                            resultsState.postValue(Resource.Success(page, false))
                            // Every successful page starts another viewModelScope coroutine on IO
                            // that posts each co-branding configuration; all of them end when the
                            // view model is cleared.
                            viewModelScope.launch(Dispatchers.IO) {
                                getCoBrandingUseCases.fetch().collectLatest { entity ->
                                    coBrandingLiveData.postValue(
                                        CoBrandingConfigurationItem(
                                            entity.serviceIds ?: emptyList(),
                                            entity.color,
                                            entity.title,
                                            entity.logoUrl,
                                            entity.link
                                        )
                                    )
                                }
                            }
                        }
                        // Stored after the page is posted, whether or not a filter was still
                        // present.
                        nextPageToken = searchResult.nextPageToken
                    },
                    { error ->
                        val errorMessage = error.message ?: ""
                        // A missing error message becomes an empty string.
                        resultsState.postValue(Resource.Error(errorMessage, true))
                        nextPageToken = query
                    }
                )
        }?.let { disposables.add(it) }
    }

    /**
     * A book filter takes precedence and calls searchBooks with null, which ignores the typed text
     * and refreshes the facets; filter criteria come next and go to the pager; only otherwise is
     * the typed query searched.
     */
    fun onSearchQueryChanged(query: String) {
        when {
            isBookFilter() -> searchBooks(null)
            hasSearchCriteria() -> {
                // With no current service or no resolvable query, nothing is loaded.
                resolveServiceQuery()?.let { (service, serviceQuery) ->
                    pager.loadFirstPage(Pair(service, serviceQuery), null)
                }
            }
            else -> searchRepository.search(query)
        }
    }

    /** Fetches the co-branding configuration and posts each one to [coBrandingLiveData] (run off the main thread). */
    suspend fun loadCoBranding() {
        // Suspends for as long as the flow keeps emitting; collectLatest cancels the handling of
        // one value when the next one arrives.
        getCoBrandingUseCases.fetch().collectLatest { entity ->
            coBrandingLiveData.postValue(
                CoBrandingConfigurationItem(entity.serviceIds ?: emptyList(), entity.color, entity.title, entity.logoUrl, entity.link)
            )
        }
    }
}

/**
 * The latest issues of [key] as they come: the first page is loaded (unless a load is running)
 * and each later state of the cached issues is emitted, until the pager is cleared.
 */
fun LatestIssuesRepository.load(key: Pair<Service, String>): io.reactivex.Observable<Resource<List<Publication>>> =
    io.reactivex.Observable.create { emitter -> loadFirstPage(key) { emitter.onNext(it) } }
