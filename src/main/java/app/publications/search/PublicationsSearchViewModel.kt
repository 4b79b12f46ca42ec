package app.publications.search

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import model.Article
import app.catalog.ArticleSearchApi
import app.catalog.CatalogSearch
import app.catalog.SearchStateHolder
import app.catalog.SortOrder
import app.catalog2.SearchItem
import app.di.ServiceLocator
import items.ListItem
import app.search.SearchHistoryItem
import app.search.SearchParams
import app.search.SearchQuery
import app.ui2.CatalogItem
import app.ui2.Resource
import app.publications.search.SearchViewModel as PublicationsSearchRepository
import app.publications.search.SearchController as LocalPublicationsSearchRepository
import com.evsanor.android.core.catalog.CatalogFilters
import com.evsanor.android.core.catalog.Publication
import com.evsanor.android.publications.model.ArticlesSearchResult
import com.evsanor.android.publications.model.PublicationsSearchResult
import io.reactivex.android.schedulers.AndroidSchedulers as UiSchedulers
import io.reactivex.disposables.CompositeDisposable
import app.schedulers.IoScheduler as SchedulerPool
import io.reactivex.internal.operators.single.SingleMap as MappedSingle
import io.reactivex.Single as SingleStream
import io.reactivex.internal.operators.observable.ObservableHide as SubjectStream
import io.reactivex.subjects.PublishSubject as Subject
import java.util.ArrayList
import java.util.concurrent.TimeUnit

/**
 * Holds the state and results of a publications and articles search.
 */
class PublicationsSearchViewModel(
        private val publicationsSearchRepository: PublicationsSearchRepository,
        private val localPublicationsSearchRepository: LocalPublicationsSearchRepository
) {
    internal val compositeDisposable = CompositeDisposable()
    /** The query suggestions' request (SearchQueryHandler): a newer query drops it. */
    internal val searchDisposable = CompositeDisposable()
    private val loadDisposable = CompositeDisposable()
    private val pageDisposable = CompositeDisposable()

    private val searchStateHolder = SearchStateHolder()

    var query = ""
    val articlesResult = MutableLiveData<Resource<List<CatalogSearch.Item>>>()

    internal var initialPage = 1

    private val batchSize = 6

    internal val articleResults = MutableLiveData<Resource<ArticlesSearchResult>>()
    internal val publicationsResult = MediatorLiveData<Resource<PublicationsSearchResult>>()

    private val searchParamsSubject = Subject.create<SearchParams>()
    private val querySubject = Subject.create<String>()

    internal val overflowArticles = mutableListOf<Article>()

    /**
     * Overwritten by SearchResponseParser whenever a response carries continuationToken.
     */
    var continuationToken = 0

    lateinit var searchArticleParams: SearchParams

    var itemsState: Resource<List<ListItem>> = Resource.Empty(false)

    var filtersState: Resource<List<SearchHistoryItem>> = Resource.Empty(false)

    var queryTokens: ArrayList<String>? = null

    var sortOrder = SortOrder.Relevance

    init {
        publicationsSearchRepository.filter = CatalogFilters.defaultFilter()
        articleResults.postValue(Resource.Empty(false))
        // Local search results reach publicationsResult only through ResultFilter.
        publicationsResult.addSource(localPublicationsSearchRepository.results, ResultFilter())
        // Rapid parameter changes within 300 ms collapse to the last one, and the handler runs on
        // the main thread.
        SubjectStream(searchParamsSubject).debounce(300, TimeUnit.MILLISECONDS)
                .subscribeOn(SchedulerPool.computation)
                .observeOn(UiSchedulers.mainThread())
                .subscribe(SearchParamsHandler(this))
        // Query changes are debounced separately, so a query change and a parameter change do not
        // cancel each other.
        SubjectStream(querySubject).debounce(300, TimeUnit.MILLISECONDS)
                .subscribeOn(SchedulerPool.computation)
                .observeOn(UiSchedulers.mainThread())
                .subscribe(SearchQueryHandler(this))
    }

    val newspapersLiveData = publicationsSearchRepository.results

    /** The catalog's publications search (text, sorting, filter) the search screen drives. */
    val publicationsSearch get() = publicationsSearchRepository

    /** The search of the publications kept on the device (My Library). */
    val librarySearch get() = localPublicationsSearchRepository

    /** The catalog search's publications. */
    val publications get() = newspapersLiveData

    /** The library search's publications, only those of the user's own newspapers (ResultFilter). */
    val libraryPublications: MediatorLiveData<Resource<PublicationsSearchResult>> get() = publicationsResult

    /** The article search's results; load-more pages post their article lists here too. */
    @Suppress("UNCHECKED_CAST")
    val articles: MutableLiveData<Resource<out Any?>> get() = articleResults as MutableLiveData<Resource<out Any?>>

    /** The article search's parameters; each one sent runs a search (debounced, SearchParamsHandler). */
    val articleParams get() = searchParamsSubject

    /** Where the next page of articles starts: the continuation the last response carried. */
    val articleOffset get() = continuationToken

    /** The order the articles come in. */
    val articleOptions get() = sortOrder

    /** The screen's requests that outlive a single query (suggestions, history). */
    val disposables get() = compositeDisposable

    /** The article pages' requests. */
    val articleDisposables get() = pageDisposable

    /** The query the screen searches for now (the "nothing found" message names it). */
    var currentQuery = ""

    /** The search suggestions shown before a query is typed, kept across screens. */
    var suggestions: Resource<List<SearchItem>> = Resource.Empty(false)

    /** The recent searches, kept across screens. */
    var history: Resource<List<SearchHistoryItem>> = Resource.Empty(false)

    /** Where the recent searches are kept. */
    val historyStore get() = ServiceLocator.getInstance().searchDatabase

    /** The popular searches shown under the recent ones. */
    val popularSearches = MutableLiveData<Resource<List<SearchHistoryItem>>>(Resource.Empty(false))

    // Adds articles to news so that the total fills whole batches; the rest is kept in overflowArticles.
    internal fun mergeArticles(news: ArrayList<Article>, arts: List<Article>) {
        // Overflow from an earlier call is dropped on every call, even when arts is empty.
        overflowArticles.clear()
        if (arts.isEmpty()) {
            return
        }

        val size = news.size
        val articlesSize = arts.size + size
        // With batchSize 6, 4 news and 5 arts give a total of 9 and 6 on the page, so 2 arts join
        // news and 3 go to overflow. 7 news and 2 arts give 6, which is not above 7, so both are
        // added.
        val articlesOnPageCount = ((articlesSize / batchSize)) * batchSize
        // An exact multiple of batchSize, or a page count no larger than news, adds every article
        // with no overflow.
        if (articlesOnPageCount > size && articlesOnPageCount != arts.size + size) {
            arts.forEachIndexed { i, art ->
                if (i + size < articlesOnPageCount) {
                    news.add(art)
                } else {
                    overflowArticles.add(art)
                }
            }
        } else {
            news.addAll(arts)
        }
    }

    // Keeps only the newspapers whose cid is present in the locally stored newspaper list.
    inner class ResultFilter : (Resource<PublicationsSearchResult>) -> Unit {
        override fun invoke(resource: Resource<PublicationsSearchResult>) {
            if (resource is Resource.Success && resource.data.newspapers is Resource.Success) {
                val myNewspapers = ServiceLocator.getInstance().getLibrary().getNewspapers()
                val data: List<CatalogItem>? = resource.data.newspapers.data
                val filteredNewspapers = if (data != null) {
                    data.filter { publication -> myNewspapers!!.any { it.cid == publication.cid } }
                } else {
                    listOf()
                }
                // Only the newspapers list is replaced; the filter and every facet list are passed
                // through unchanged.
                publicationsResult.postValue(Resource.Success(PublicationsSearchResult(
                        resource.data.filter,
                        Resource.Success(filteredNewspapers, false),
                        resource.data.countries,
                        resource.data.categories,
                        resource.data.languages,
                        resource.data.regions,
                        resource.data.customCategories
                ), false))
            } else {
                // Failures, loading states and results whose newspapers are not a success are
                // forwarded as they are.
                publicationsResult.postValue(resource)
            }
        }
    }

    /**
     * Parsing writes continuationToken and queryTokens on this view model. searchArticleParams
     * must be assigned first, because the parser reads it.
     */
    fun searchArticles(query: SearchQuery, page: Int, continuation: Int, sort: SortOrder): SingleStream<ArrayList<Article>> {
        return MappedSingle(ArticleSearchApi.search(query, page, continuation, sort).requestSingle(), SearchResponseParser(this))
                .subscribeOn(SchedulerPool.io)
                .observeOn(UiSchedulers.mainThread())
    }
}
