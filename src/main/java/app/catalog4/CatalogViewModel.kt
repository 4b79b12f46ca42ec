/*
 * Holds a catalog screen's state in LiveData: collectionsState for the collection list,
 * catalogState for the publication matching the chosen collection id, and catalogItems for a
 * service's latest issues. setCollectionSource is the entry point. Its first call fixes the
 * collection id, starts a local-store lookup for the matching publication, and then either posts
 * the supplied collections or calls fetchCollections. fetchCollections goes through
 * loadCollections, which fetches a publication profile or reads a one-hour file cache of
 * collections, then parses them with CollectionParser and ListToResultMapper. Every subscription
 * started here goes into disposables, which onCleared disposes.
 */
package app.catalog4

import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import app.catalog.CatalogRequests
import app.catalog.CollectionApi
import app.collections.CollectionList
import app.collections.store.CollectionRepository
import app.collections.store.JsonFileReader
import app.collections.store.JsonFileWriter
import app.di.ServiceLocator
import app.flow.CallbackConsumer
import app.providers.AppConfiguration
import services.DefaultServices
import app.storage.LocalStoreContract
import app.ui2.Resource
import app.ui2.StringResolver
import util.StringUtils as SessionUtils
import com.google.gson.JsonElement
import com.evsanor.android.core.Service
import com.evsanor.android.core.catalog.CatalogFilters
import com.evsanor.android.core.catalog.NewspaperFilter
import com.evsanor.android.core.catalog.Publication
import com.evsanor.android.reading.nativeflow.model.Collection

class CatalogViewModel constructor(
    val resourcesManager: StringResolver,
    val appConfiguration: AppConfiguration
) : ViewModel() {
    // region Interactions

    var collections: List<Collection>? = null
    /**
     * Set once by the first setCollectionSource call; later calls are ignored while it is
     * non-null, and fetchCollections passes it to loadCollections as the profile id.
     */
    var collectionId: String? = null
    var collectionTitle: String? = null

    // endregion

    // region Public fields

    val showsOnlyCollections = appConfiguration.newsFeed.showsOnlyCollections

    // region Fields

    val disposables = io.reactivex.disposables.CompositeDisposable()

    /**
     * Resolves ServiceLocator's tService on the first read of value; callers cast the result to
     * LocalStoreContract.
     */
    val serviceLazy = lazy(CatalogViewModelLazy)

    val collectionsState = MutableLiveData<Resource<CollectionList>>()

    val catalogState = MutableLiveData<Resource<Publication>>()

    //endregion

    // region Init

    init {
        // setValue is synchronous and must run on the main thread, so fetchCollections finds Empty
        // right after construction and starts the first load; catalogState's postValue lands later
        // on the main thread.
        collectionsState.setValue(Resource.Empty(false))

        catalogState.postValue(Resource.Empty(false))
    }

    // endregion

    override fun onCleared() {
        // Cancels any lookup or collection load still pending, so their handlers stop posting into
        // this model's LiveData.
        disposables.dispose()
        super.onCleared()
    }

    fun loadCollections(service: Service, newsRackGuid: String?): io.reactivex.Single<CollectionList> {
        // A non-empty id fetches that publication profile; a null or empty id reads the collection
        // list from the cache or the network.
        val single: io.reactivex.Single<CollectionList> = if (!newsRackGuid.isNullOrEmpty()) {
            CatalogRequests.fetchPublicationProfile(service, newsRackGuid)
        } else {
            val repository = ServiceLocator.getInstance().registry
            val accessToken = appConfiguration.newsFeed.feedName
            val cacheKey =
                "collections_temporary_cache_" + accessToken
            // A cached collection list stays valid for one hour
            val source: io.reactivex.Single<JsonElement> =
                if (CollectionRepository.isCacheValid(
                        3600000L,
                        cacheKey
                    )
                ) {
                    // While the cache is valid, the JSON is read from the file named by cacheKey
                    // instead of calling the API.
                    io.reactivex.internal.operators.single.SingleFromCallable(JsonFileReader(cacheKey))
                } else {
                    // Otherwise the API result is written under cacheKey, but only after a
                    // successful fetch; a failed fetch writes nothing.
                    io.reactivex.internal.operators.single.SingleDoAfterSuccess(
                        CollectionApi.fetchUserCollections(service, accessToken),
                        JsonFileWriter(repository, true, cacheKey)
                    )
                }

            // The JSON is first filtered into Collection objects, then wrapped in a CollectionList
            // named after the feed.
            io.reactivex.internal.operators.single.SingleMap(io.reactivex.internal.operators.single.SingleMap(source, CollectionParser(this)), ListToResultMapper(this))
        }
        // Work runs on the io scheduler and results arrive on the main thread, where the observers
        // post state.
        return single.subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
    }

    fun setCollectionSource(
        collectionId: String,
        collectionTitle: String?,
        collections: List<Collection>?
    ) {
        // Only the first call takes effect; for example, a second call with another id leaves the
        // first id, title and collections in place.
        if(this.collectionId == null) {
            this.collectionId = collectionId
            this.collections = collections
            this.collectionTitle = collectionTitle

            // The publication lookup runs only when lookups are enabled and SessionUtils accepts
            // the id; otherwise catalogState keeps its earlier value.
            if (!appConfiguration.newsFeed.disableCatalogLookup && SessionUtils.isValidId(
                    collectionId
                )
            ) {
                val filter = CatalogFilters.createFilter().apply {
                    cid = collectionId
                }

                catalogState.postValue(Resource.Loading())

                val single = (serviceLazy.value as LocalStoreContract)
                    .getNewspapers(filter)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                // A list result posts its first publication, or a non-retryable error when the
                // list is empty; a thrown error is mapped through the string resolver.
                val observer = io.reactivex.internal.observers.ConsumerSingleObserver(SwitchConsumer(FirstItemObserver(this)),
                    FunctionConsumer(ErrorPublisher(this))
                )
                single.subscribe(observer)
                // Added so that onCleared cancels the lookup.
                disposables.add(observer)
            }

            // When both the title and the list are supplied, the list is posted as a fresh Success
            // named by the title and nothing is fetched; if either is null, the collections are
            // loaded.
            if(collectionTitle != null && collections != null) {
                collectionsState.postValue(Resource.Success(CollectionList(collections).apply {
                    name = collectionTitle
                }, stale = false))
            } else {
                fetchCollections()
            }
        }
    }

    fun fetchCollections() {
        // Nothing happens when DefaultServices has no current service.
        DefaultServices.current()?.let { service ->
            if(collectionsState.getValue() is Resource.Empty<CollectionList>) {
                // Reached only while the state is Empty, so once Loading, Success or Error has
                // been set, later calls start nothing.
                collectionsState.postValue(Resource.Loading())

                // The id from setCollectionSource decides between the profile fetch and the
                // collection list.
                val single = loadCollections(service, collectionId)
                val observer = io.reactivex.internal.observers.ConsumerSingleObserver(
                    ConsumerWrapper(SuccessObserver(this)),
                    ConsumerWrapper(ErrorObserver(this))
                )
                single.subscribe(observer)
                disposables.add(observer)
            }
        }
    }

    //Lazy objects
    /**
     * The hub's issue list: the latest issues of the service the hub shows ([loadForService]),
     * Empty until one is asked for.
     */
    val catalogItems = MutableLiveData<Resource<List<*>>>()

    /** The hub's requests, cleared with the model. */
    val compositeDisposable get() = disposables

    /**
     * Posts the issue list's state: an error with [message] when [error] is given, else the
     * [items] when there are any, else Empty.
     */
    fun notify(message: String, items: List<*>?, error: Throwable?) {
        // An error wins over items. A non-null list, even an empty one, posts Success, so Empty
        // comes only from a null list with no error; for example, notify("", emptyList(), null)
        // posts Success(emptyList()).
        catalogItems.postValue(
            when {
                error != null -> Resource.Error(message, true)
                items != null -> Resource.Success(items, false)
                else -> Resource.Empty(false)
            }
        )
    }

    /**
     * Loads the latest issues of [service] from the local store ([cid]'s alone when given) into
     * [catalogItems]; the list loads when the returned Single is subscribed to.
     */
    fun loadForService(service: Service, cid: String?): io.reactivex.Single<List<Publication>> {
        val filter = NewspaperFilter(NewspaperFilter.Mode.LatestIssueDates).apply {
            setService(service)
            // Without a cid, the filter covers the whole service.
            if (cid != null) this.cid = cid
        }
        return io.reactivex.Single.defer {
            // Inside defer, Loading is posted at subscription time on the io thread, hence
            // postValue. It keeps the previous list's data, and each resubscription queries the
            // store again.
            catalogItems.postValue(Resource.Loading(catalogItems.value?.data))
            (serviceLazy.value as LocalStoreContract).getNewspapers(filter)
        }
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .doOnSuccess { notify("", it, null) }
            .doOnError { notify(it.message ?: "", null, it) }
    }

    /**
     * Used with lazy so the locator is consulted only on the first access of serviceLazy.value.
     */
    private object CatalogViewModelLazy : () -> Any? {
        override fun invoke(): Any? {
            return ServiceLocator.getInstance().tService
        }
    }
}
