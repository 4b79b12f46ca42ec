/*
 * Backs a search screen by holding LiveData outputs for catalog publications, articles, reader
 * interests, book suggestions and search history, and by deriving loading and busy flags from
 * them. setup must run once before the derived LiveData have any sources. It wires
 * MediatorLiveData objects to the repository's streams, merging library and catalog publications
 * on tablets, and starts loading history. The query methods either push text into the repository's
 * Rx subjects or start delayed Rx searches, whose results are posted back to LiveData on the main
 * thread. onCleared and clearSearch reset repository state and clear the three
 * CompositeDisposables.
 */
package app.publications

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import books.Book
import repository.BooksRepository
import app.catalog2.SearchItem
import app.catalog3.InterestSearch
import app.providers.AppConfiguration
import app.di.ServiceLocator
import device.DeviceInfo as BuildInfo
import app.history.RecentSearches
import interests.Interest
import app.publications.search.PublicationsSearchViewModel
import app.search.SearchHistoryItem
import app.search.SearchParams
import app.search.SearchQuery
import app.ui2.CatalogItem
import app.ui2.Resource
import app.ui2.StringResolver
import app.ui2.isTerminal as isDataless
import app.ui2.isLoading
import app.ui2.isSuccess
import app.ui2.asLoading as loadingFrom
import com.google.gson.JsonParser
import com.nacion2.xalokpaper2.R
import com.evsanor.android.core.catalog.CatalogFilters
import com.evsanor.android.core.catalog.NewspaperFilter
import com.evsanor.android.core.catalog.Publication
import com.evsanor.android.publications.adapter.SearchResultsAdapter
import com.evsanor.android.publications.model.ArticlesSearchResult
import com.evsanor.android.publications.model.PublicationsSearchQuery
import com.evsanor.android.publications.model.PublicationsSearchResult
import com.evsanor.android.reading.nativeflow.model.HomeFeedSection
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.cancel
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit

/**
 * The constructor arguments are kept as public properties. appConfiguration is read only during
 * construction, to set hasLibrary and articlesEnabled.
 */
class SearchViewModel2(searchRepository: PublicationsSearchViewModel, booksRepository: BooksRepository, appConfiguration: AppConfiguration, resourcesManager: StringResolver) : ViewModel() {

    val searchRepository = searchRepository
    val booksRepository = booksRepository
    val resourcesManager = resourcesManager

    val isLoading = MutableLiveData<Boolean>(null)
    val selectedFilter = MutableLiveData<SearchResultsAdapter.Item>()
    val selectedItem = MutableLiveData<SearchResultsAdapter.Item>()

    /**
     * Fed in setup from hasPending, selectedFilter and sourceMain. It is true when a pending flag
     * is set, a filter is selected or the article source is not idle.
     */
    val isBusy = MediatorLiveData<Boolean>()
    val newspaperResults = MutableLiveData<Resource<List<SearchItem>>>()
    val tagResults = MutableLiveData<Resource<List<SearchHistoryItem>>>()

    /**
     * Number of history entries requested from RecentSearches in loadSuggestions.
     */
    val pageSize = 10
    /**
     * Suggestion list for the empty-query screen. setup wires it so that buildSuggestions rebuilds
     * it whenever tagResults or popularSearches change.
     */
    val mergedResults = MediatorLiveData<Resource<List<SearchItem>>>()

    val hasPagination = true

    val titleLoading = MutableLiveData<Boolean>()
    val readerResults = MutableLiveData<Resource<List<Interest>>>()

    val suggestionResults = MutableLiveData<Resource<List<Book>>>()
    /**
     * Continuation token from the last book search. It is reset to null at the start of each
     * searchTags call.
     */
    var continuation: String? = null
    var lastQuery = ""

    val homeFeed = MutableLiveData<HomeFeedSection>()

    val selectedTitle = MutableLiveData<String>()
    val selectedSuggestion = MutableLiveData<Book>()

    /**
     * Replaced in setup with searchRepository.articles. It is declared with a star type, so the
     * loading lambdas cast its value to Resource.
     */
    var sourceMain: MutableLiveData<*> = MutableLiveData<Any?>()
    /**
     * Replaced in setup with the repository's publications stream or, on tablets, with a mediator
     * that combines it with library publications.
     */
    var sourceMerged: MutableLiveData<*> = MutableLiveData<Any?>()
    /**
     * Scratch list reused by combineResults to hold library newspapers. It is cleared and refilled
     * on each combine, so its contents reflect the last merge.
     */
    val recentNewspapers = ArrayList<CatalogItem>()

    /**
     * True only while articles, publications and reader results are all idle in the isIdle sense.
     */
    val loadingFlags = MediatorLiveData<Boolean>()

    val hasPending = MutableLiveData<Boolean>()
    val hasFilters = MutableLiveData<Boolean>()
    /**
     * Loading means the article source is idle, and Success(true) means it has content. The value
     * is recomputed in setup whenever articles or publications change.
     */
    val readerLoadingStates = MediatorLiveData<Resource<Boolean>>()
    /**
     * Same as readerLoadingStates, but the state reflects only the publications source.
     */
    val suggestionLoadingStates = MediatorLiveData<Resource<Boolean>>()
    /**
     * Loading only when all four sources are idle, otherwise Success(true).
     */
    val mergedLoadingStates = MediatorLiveData<Resource<Boolean>>()

    /**
     * Reader interest results mapped through transformResult into a Resource<Boolean> status,
     * where an empty success becomes an error message.
     */
    val mappedNewspapers = readerResults.map { source ->
        transformResult(source)
    }

    val mappedSuggestions = suggestionResults.map { source ->
        transformResult(source)
    }

    /**
     * Page size passed to getBooksByQuery in searchTags.
     */
    val searchPageSize = 20

    @JvmField
    val rowsPerPage = 18
    /**
     * Count placed in every SearchParams built by setArticleParams.
     */
    val articleBatchSize = 72
    var searchQuery: String = ""
    /**
     * Query held back until submitPendingQuery runs. Both submitPendingQuery and clearSearch empty
     * it.
     */
    var pendingQuery: String = ""
    /**
     * Each kind of search has its own CompositeDisposable, so a new query clears only its own
     * request in flight.
     */
    val catalogDisposable = CompositeDisposable()
    val readerDisposable = CompositeDisposable()
    val suggestDisposable = CompositeDisposable()
    /**
     * Created in setup only when articles are enabled and an active service exists. Reader
     * searches do nothing while it is null.
     */
    var interestSearch: InterestSearch? = null
    val hasLibrary = !appConfiguration.library.hidden
    val articlesEnabled: Boolean = appConfiguration.interests.enabled
    var booksEnabled: Boolean = false
    /**
     * Emptied by clearSearch.
     */
    val resultCache = LinkedHashMap<String?, Any?>()
    /**
     * Null until setup runs, then holds the isTablet flag. A non-null value makes later setup
     * calls do nothing.
     */
    var initialized: Boolean? = null

    /**
     * Maps a search resource to a status. Empty gives Loading, and Loading gives Loading without
     * data or Success(true) with data. Error keeps its message, and Success becomes an Error from
     * R.string.error_searching when its list is empty. For example, Success(emptyList()) while
     * currentQuery is "abc" yields an Error whose formatted message has "abc" substituted. The
     * Success branch casts data to List, so it expects list-valued resources.
     */
    fun transformResult(result: Resource<*>): Resource<Boolean> {
        when (result) {
            is Resource.Empty -> {
                return Resource.Loading()
            }

            is Resource.Loading -> {
                // A Loading that still carries earlier data counts as having content.
                if (result.data == null) {
                    return Resource.Loading()
                } else {
                    return Resource.Success(true, false)
                }
            }

            is Resource.Error -> {
                return Resource.Error(result.message, false)
            }

            is Resource.Success -> {
                if ((result.data as List<*>).isEmpty()) {
                    var error = resourcesManager.getString(R.string.error_searching)
                    // The message is formatted with the repository's current query as its only
                    // argument.
                    error = String.format(error, *arrayOf<Any>(searchRepository.currentQuery))
                    return Resource.Error(error, false)
                } else {
                    return Resource.Success(true, false)
                }
            }

            else -> {
                return Resource.Success(true, false)
            }
        }
    }

    /**
     * Idle means there is nothing to show: no resource, an Empty one, or a Loading with no data
     * yet. A Loading that still holds previous data is not idle.
     */
    fun isIdle(result: Resource<*>?): Boolean = result == null || result is Resource.Empty || (result.isLoading() && result.data == null)

    // Library publications come first, followed by catalog publications that are not already in the library.
    fun combineResults(): Resource<PublicationsSearchResult> {
        // Both values are read from the repository at call time, whichever source triggered the
        // call.
        val catalogResult = searchRepository.libraryPublications.value
        val searchResult = searchRepository.publications.value as Resource<PublicationsSearchResult>?

        if (catalogResult != null && catalogResult.isDataless() && searchResult != null && searchResult.isDataless()) {
            return catalogResult
        }
        // Merging starts only once each side is successful or isDataless. Until then the method
        // returns Loading if either side has left Empty, or Empty if neither has.
        if ((catalogResult != null && (catalogResult.isSuccess() || catalogResult.isDataless()))
            && (searchResult != null && (searchResult.isSuccess() || searchResult.isDataless()))
        ) {
            recentNewspapers.clear()

            val libraryNewspapers = catalogResult.data?.newspapers?.data
            if (libraryNewspapers != null) {
                recentNewspapers.addAll(libraryNewspapers)
            }

            val searchData = searchResult.data
            val newspapers = searchData?.newspapers?.data ?: emptyList()

            // Catalog newspapers equal to a library one are dropped, and the library list is then
            // inserted at index 0. For example, library [A] and catalog [B, A, C] give [A, B, C].
            val filtered = newspapers.filterNot { recentNewspapers.contains(it) }
            val merged = filtered.toMutableList()
            merged.addAll(0, recentNewspapers)

            // Filter, countries, categories, languages, regions and custom categories come from
            // the catalog result, with the default filter used when it has none.
            val filter = searchResult.data?.filter ?: CatalogFilters.defaultFilter()

            val result = PublicationsSearchResult(
                filter,
                Resource.Success(merged, false),
                searchResult.data?.countries ?: emptyList(),
                searchResult.data?.categories ?: emptyList(),
                searchResult.data?.languages ?: emptyList(),
                searchResult.data?.regions,
                searchResult.data?.customCategories
            )
            // hasMore is taken from the catalog result alone.
            return Resource.Success(result, searchResult.hasMore)
        } else if ((catalogResult != null && catalogResult !is Resource.Empty) || (searchResult != null && searchResult !is Resource.Empty)) {
            return Resource.Loading()
        } else {
            return Resource.Empty(false)
        }
    }

    /**
     * Builds the empty-query list: EmptyItem followed by history entries, then LoadingItem
     * followed by popular searches. A list is built only when history is Success. A history Error
     * is passed through, and any other state yields Loading.
     */
    fun buildSuggestions(): Resource<List<SearchItem>> {
        val historyResult = tagResults.value
        val suggestionsResult = searchRepository.popularSearches.value

        if (historyResult is Resource.Success) {
            val hasTags = (suggestionsResult is Resource.Success) && !suggestionsResult.data!!.isEmpty()

            // The preview count is 8 on tablets and 4 otherwise.
            val previewCount = if (BuildInfo.isTablet()) {
                8
            } else {
                4
            }

            val tagItems = ArrayList<SearchItem>()

            if (!historyResult.data!!.isEmpty()) {
                tagItems.add(SearchItem.EmptyItem)

                var historyList = historyResult.data!!
                // History is cut to the preview count only when popular searches are also present;
                // otherwise it is shown in full. For example, a phone with 10 history items and 5
                // popular searches gives EmptyItem, 4 history items, LoadingItem and 4 popular
                // items, 10 entries in all.
                if (hasTags) {
                    historyList = historyResult.data!!.take(previewCount)
                }

                tagItems.addAll(historyList.map { SearchItem.HistoryItem(it.value) })
            }

            if ((suggestionsResult is Resource.Success) && !suggestionsResult.data!!.isEmpty()) {
                tagItems.add(SearchItem.LoadingItem)

                val tagList = suggestionsResult.data!!.take(previewCount)
                tagItems.addAll(tagList.map { SearchItem.StorySuggestionItem(it.value) })
            }

            return Resource.Success(tagItems, false)
        } else if (historyResult is Resource.Error) {
            return Resource.Error(historyResult.message, historyResult.canRetry)
        } else {
            return Resource.Loading()
        }
    }

    /**
     * The body runs only on the first call, while initialized is null, so later calls with a
     * different isTablet change nothing. newspaperResults and tagResults start as Empty.
     */
    fun setup(isTablet: Boolean) {
        if (initialized == null) {
            initialized = isTablet

            newspaperResults.postValue(Resource.Empty(false))
            tagResults.postValue(Resource.Empty(false))

            sourceMain = searchRepository.articles
            var publicationsSource: MutableLiveData<*> = searchRepository.publications

            // On tablets the publications source becomes a mediator that recomputes combineResults
            // whenever catalog or library publications change.
            if (isTablet) {
                val merged = MediatorLiveData<Resource<PublicationsSearchResult>>()
                merged.addSource(publicationsSource) {
                    merged.postValue(combineResults())
                }
                merged.addSource(searchRepository.libraryPublications) {
                    merged.postValue(combineResults())
                }
                publicationsSource = merged
            }
            sourceMerged = publicationsSource

            // Each mediator is attached to every input it reads. A change in any one input
            // recomputes the flag from the current values of all of them.
            for (source in listOf(sourceMain, sourceMerged, readerResults)) {
                loadingFlags.addSource(source) {
                    loadingFlags.postValue(
                        isIdle(sourceMain.value as Resource<*>?) &&
                                isIdle(sourceMerged.value as Resource<*>?) &&
                                isIdle(readerResults.value)
                    )
                }
            }

            // The reader state tracks only articles and the suggestion state tracks only
            // publications, but both listen to both sources.
            for (source in listOf(sourceMain, sourceMerged)) {
                readerLoadingStates.addSource(source) {
                    readerLoadingStates.postValue(
                        if (isIdle(sourceMain.value as Resource<*>?)) Resource.Loading() else Resource.Success(true, false)
                    )
                }

                suggestionLoadingStates.addSource(source) {
                    suggestionLoadingStates.postValue(
                        if (isIdle(sourceMerged.value as Resource<*>?)) Resource.Loading() else Resource.Success(true, false)
                    )
                }
            }

            for (source in listOf(sourceMain, sourceMerged, readerResults, suggestionResults)) {
                mergedLoadingStates.addSource(source) {
                    val allIdle = isIdle(sourceMain.value as Resource<*>?) &&
                            isIdle(sourceMerged.value as Resource<*>?) &&
                            isIdle(readerResults.value) &&
                            isIdle(suggestionResults.value)
                    mergedLoadingStates.postValue(if (allIdle) Resource.Loading() else Resource.Success(true, false))
                }
            }

            // isBusy is recomputed when the pending flag, the selected filter or the articles
            // change.
            for (source in listOf(hasPending, selectedFilter, sourceMain)) {
                isBusy.addSource(source) {
                    isBusy.postValue(
                        hasPending.value == true || selectedFilter.value != null ||
                                !isIdle(sourceMain.value as Resource<*>?)
                    )
                }
            }

            // The interest search is created only if articles are enabled and a service is active
            // at this moment. Otherwise loadReaderResults and searchReaderTitles return without
            // doing any work.
            if (articlesEnabled) {
                val interestService = ServiceLocator.getInstance().serviceManager.activeService()
                if (interestService != null) {
                    interestSearch = InterestSearch(interestService)
                }
            }

            // With hasPagination set, suggestions come from mergedResults and history is loaded.
            // The else branch feeds newspaperResults from the repository's suggestions instead.
            if (hasPagination) {
                mergedResults.addSource(tagResults) {
                    mergedResults.postValue(buildSuggestions())
                }
                mergedResults.addSource(searchRepository.popularSearches) {
                    mergedResults.postValue(buildSuggestions())
                }
                loadSuggestions()
            } else {
                newspaperResults.postValue(Resource.Loading())
                val completion = { result: Resource<List<SearchItem>> -> setNewspapers(result) }
                val suggestions = searchRepository.suggestions
                // A request starts only when suggestions are Empty and a service is active. An
                // ongoing Loading is left alone, and any settled state is delivered directly by
                // setNewspapers below.
                if (suggestions !is Resource.Loading) {
                    if (suggestions is Resource.Empty && ServiceLocator.getInstance().serviceManager.activeService() != null) {
                        // Marking suggestions as loading first means later callers see Loading
                        // rather than Empty and do not start another request.
                        searchRepository.suggestions = searchRepository.suggestions.toLoading()
                        // Trending items are parsed from a fixed JSON array literal, with each
                        // object becoming a TrendingItem. The Rx chain only delivers them on the
                        // main thread.
                        val jsonArray =
                            JsonParser.parseString("[{\"name\": \"Fernando Castillo\"},{\"name\": \"Andreas Pereira\"},{\t\"name\": \"Wall Street Journal\"},{\"name\": \"New York Times\"},{\"name\": \"Jodie comer\"},{\"name\": \"Donald trump\"},{\"name\": \"Poker\"}]").asJsonArray
                        val items: List<SearchItem> = jsonArray.map { SearchItem.TrendingItem(it.asJsonObject) }
                        searchRepository.disposables.add(
                            Single.fromObservable(Observable.just(items))
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(
                                    { result ->
                                        searchRepository.suggestions = Resource.Success(result, false)
                                        completion(searchRepository.suggestions)
                                    },
                                    {
                                        searchRepository.suggestions = Resource.Error("", true)
                                        completion(searchRepository.suggestions)
                                    }
                                )
                        )
                    }
                }
                // Posts whatever suggestions are current now. If a request was just started, that
                // is its Loading state, and the completion posts the final list later.
                setNewspapers(searchRepository.suggestions)
            }

            // Re-posts the current articles value when the library is shown, which makes the
            // article-based mediators recompute, and rebuilds mergedResults when articles are
            // enabled. The action runs on the computation scheduler, where postValue is usable off
            // the main thread.
            catalogDisposable.add(
                Completable.fromAction {
                    if (hasLibrary) {
                        searchRepository.articles.postValue(searchRepository.articles.value)
                    }
                    if (articlesEnabled) {
                        mergedResults.postValue(buildSuggestions())
                    }
                }
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {}
            )
        }
    }

    /**
     * Cancels the publications coroutine scope and clears its reference, disposes both searches
     * and all Rx subscriptions, and resets the repository's suggestions and history to Empty.
     * Empty is the state setup's else branch needs before it requests suggestions again.
     */
    override fun onCleared() {
        with(searchRepository) {
            disposables.clear()
            val scope = publicationsSearch.scope
            if (scope != null) {
                scope.cancel()
                publicationsSearch.scope = null
            }
            publicationsSearch.dispose()
            librarySearch.dispose()
            articleDisposables.clear()
            suggestions = Resource.Empty(false)
            history = Resource.Empty(false)
        }
        catalogDisposable.clear()
        readerDisposable.clear()
        suggestDisposable.clear()
    }

    /**
     * Resets every search to its blank state. The empty query is pushed without a library search,
     * and reader and book searches rerun empty when enabled. Article params go back to offset 0,
     * the catalog filter returns to the default, and the result streams are posted Empty.
     */
    fun clearSearch() {
        applyQuery(searchQuery = "", startSearch = false)
        if (articlesEnabled) {
            searchReaderTitles(query = "")
        }
        if (booksEnabled) {
            searchTags(query = "")
        }
        pendingQuery = ""
        setArticleParams(SearchQuery("", 0))
        with(searchRepository) {
            publicationsSearch.filter = CatalogFilters.defaultFilter()
            publicationsSearch.result.let {
                // Empty is posted only when the result is not already Empty, which avoids a
                // redundant emission.
                if (it.value !is Resource.Empty) {
                    it.postValue(Resource.Empty(false))
                }
            }
            articles.postValue(Resource.Empty(false))
            popularSearches.postValue(Resource.Empty(false))
        }
        resultCache.clear()
    }

    /**
     * Marks tagResults as loading, keeping any prior data through loadingFrom, then loads up to
     * pageSize history entries and observes them on the main thread. onErrorReturnItem turns load
     * errors into an empty list, so a failed load still reaches onSuccess as an empty Success. The
     * repository's history cache is updated alongside.
     */
    fun loadSuggestions() {
        tagResults.postValue(tagResults.value.loadingFrom())

        // A result with data posts that data. Without data, Loading keeps the loading state and
        // Error posts a retryable error.
        val onSuccess = { result: Resource<List<SearchHistoryItem>> ->
            val data = result.data
            if (data != null) {
                tagResults.postValue(Resource.Success(data, false))
            } else {
                when (result) {
                    is Resource.Loading -> tagResults.postValue(tagResults.value.loadingFrom())
                    is Resource.Error -> tagResults.postValue(Resource.Error("", true))
                    else -> {}
                }
            }
        }

        searchRepository.history = searchRepository.history.toLoading()

        searchRepository.disposables.add(
            RecentSearches.load(searchRepository.historyStore, pageSize, "")
                .hide().onErrorReturnItem(emptyList<SearchHistoryItem>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ list ->
                    searchRepository.history = Resource.Success(list, false)
                    onSuccess(searchRepository.history)
                }, {
                    searchRepository.history = Resource.Error("", true)
                })
        )
    }

    /**
     * Appends the next page of interest results. It returns early while a load is in progress or
     * when no interestSearch exists. previous is captured before Loading is posted so the new page
     * can be appended. For example, with pageSize 20, 20 earlier items plus 20 new ones give 40
     * items and hasMore true, while a shorter page ends paging.
     */
    fun loadReaderResults() {
        val currentResult = readerResults.value
        if (currentResult is Resource.Loading) {
            return
        }

        val interestSearchInstance = interestSearch
        if (interestSearchInstance == null) {
            return
        }

        val previous = currentResult?.data
        readerResults.postValue(readerResults.value?.toLoading(isLoadingMore = true))

        readerDisposable.add(
            interestSearchInstance.loadNext()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .hide()
                .subscribe({ list ->
                    readerResults.postValue(
                        Resource.Success(previous.orEmpty() + list, list.size >= interestSearchInstance.pageSize)
                    )
                }, {
                    // A failure replaces the whole list with a retryable error, so previously
                    // loaded items are no longer in readerResults.
                    val errorMsg = resourcesManager.getString(R.string.error_contacting_server)
                    readerResults.postValue(Resource.Error(errorMsg, true))
                })
        )
    }

    /**
     * Stores the params on the repository and emits them on articleParams for the article search
     * observers. The count is articleBatchSize on every call.
     */
    fun setArticleParams(query: SearchQuery) {
        val params = SearchParams(query, articleBatchSize)
        searchRepository.searchArticleParams = params
        searchRepository.articleParams.onNext(params)
    }

    /**
     * Does nothing when no query is pending. Otherwise it starts the article search at offset 0
     * and empties pendingQuery.
     */
    fun submitPendingQuery() {
        if (pendingQuery.isNotEmpty()) {
            setArticleParams(SearchQuery(pendingQuery, 0))
            pendingQuery = ""
        }
    }

    /**
     * Starts a book search for query after clearing suggestDisposable, which cancels any earlier
     * search. An empty query posts Empty and makes no request. Otherwise Loading is posted and the
     * request is subscribed after 300 ms, so a new call within that window cancels the earlier
     * request before it is sent.
     */
    fun searchTags(query: String) {
        suggestDisposable.clear()

        continuation = null

        if (query.length == 0) {
            lastQuery = ""
            suggestionResults.postValue(Resource.Empty(false))
        } else {
            suggestionResults.postValue(Resource.Loading())

            val source = booksRepository.getBooksByQuery(searchPageSize, query, null)
                .delaySubscription(300, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .hide()

            suggestDisposable.add(
                source.subscribe(
                    { result ->
                        lastQuery = String(query.toCharArray())
                        // hasMore is true when the response carries a continuation token, and that
                        // token is saved below.
                        suggestionResults.postValue(
                            if (suggestionResults.value != null) {
                                Resource.Success(result.items, result.continuation != null)
                            } else {
                                null
                            }
                        )
                        continuation = result.continuation
                    },
                    { error ->
                        timber.log.Timber.e(error)
                        suggestionResults.postValue(Resource.Error(resourcesManager.getString(R.string.error_contacting_server), true))
                    }
                )
            )
        }
    }

    /**
     * Restarts the interest search from offset 0 with the new query, clearing loaded items and any
     * request in flight. The same 300 ms delayed subscription lets quick successive calls cancel
     * each other. Without an interestSearch it does nothing.
     */
    fun searchReaderTitles(query: String) {
        val searcher = interestSearch
        if (searcher != null) {
            readerDisposable.clear()
            readerResults.postValue(Resource.Loading())
            searcher.loaded.clear()
            searcher.offset = 0
            searcher.query = query
            val source = searcher.loadNext()
                .delaySubscription(300, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .hide()
            readerDisposable.add(
                source.subscribe(
                    { books ->
                        readerResults.postValue(
                            if (readerResults.value != null) {
                                // hasMore is true when a full page came back, meaning at least
                                // pageSize items.
                                Resource.Success(books, books.size >= searcher.pageSize)
                            } else {
                                null
                            }
                        )
                    },
                    { error ->
                        timber.log.Timber.e(error)
                        val errorMessage = resourcesManager.getString(R.string.error_contacting_server)
                        readerResults.postValue(Resource.Error(errorMessage, true))
                    }
                )
            )
        }
    }

    /**
     * Requests the next article page using the stored params and the repository's offset and
     * options. It skips the request while a load is running or when no items exist yet.
     */
    fun loadMoreArticles() {
        with(searchRepository) {
            val currentData = articles.value
            if (currentData is Resource.Loading) {
                return
            }

            val items = (currentData as Resource<ArticlesSearchResult>?)?.data?.items
            if (items.isNullOrEmpty()) {
                return
            }

            val loading = (articles.value as Resource<ArticlesSearchResult>?)?.toLoading(isLoadingMore = true)
            if (loading != null) {
                articles.postValue(loading)
            }

            val query = searchArticleParams.query
            val count = searchArticleParams.count
            // A success replaces articles with the returned result, with hasMore false. A failure
            // posts back the value read before loading, so the earlier list is restored.
            articleDisposables.add(
                searchArticles(query, count, articleOffset, articleOptions).subscribe(
                    { result -> articles.postValue(Resource.Success(result, false)) },
                    { articles.postValue(currentData) }
                )
            )
        }
    }

    /**
     * Stores the query on the repository and always pushes it to the catalog search with the
     * current sorting. The library search gets it only when startSearch is true, filtered to
     * downloaded titles, sorted by title and labelled with the my-library string.
     */
    fun applyQuery(searchQuery: String, startSearch: Boolean) {
        searchRepository.currentQuery = searchQuery
        if (startSearch) {
            val filter = NewspaperFilter(
                NewspaperFilter.Mode.Downloaded,
                ServiceLocator.getInstance().context.getString(R.string.navigation_my_library),
                NewspaperFilter.SortMode.Title
            )
            searchRepository.librarySearch.filter = filter
            searchRepository.librarySearch.query.onNext(searchQuery)
        }
        val catalog = searchRepository.publicationsSearch
        catalog.searchQuery.onNext(PublicationsSearchQuery(searchQuery, catalog.sorting))
    }

    /**
     * A resource with data is posted as Success. A data-less Loading keeps the current value in a
     * loading form, and a data-less Error posts a retryable error with an empty message. Any other
     * state posts nothing.
     */
    fun setNewspapers(result: Resource<List<SearchItem>>) {
        val items = result.data
        if (items != null) {
            newspaperResults.postValue(Resource.Success(items, false))
        } else {
            if (result is Resource.Loading) {
                newspaperResults.postValue(newspaperResults.value.loadingFrom())
            } else if (result is Resource.Error) {
                newspaperResults.postValue(Resource.Error("", true))
            }
        }
    }
}
