package app.catalog4

import androidx.lifecycle.a1_2
import androidx.lifecycle.b0_2
import app.catalog.CatalogRequests
import app.catalog.CollectionApi
import app.collections.CollectionList
import app.collections.store.CollectionRepository
import app.collections.store.JsonFileReader
import app.collections.store.JsonFileWriter
import app.di.ServiceLocator
import app.flow.CallbackConsumer
import app.providers.AppConfiguration
import app.services.DefaultServices
import app.store.LocalStoreContract
import app.ui2.Resource
import app.ui2.StringResolver
import app.util.SessionUtils
import com.google.gson.JsonElement
import com.evsanor.pressreader.android.core.Service
import com.evsanor.android.core.catalog.CatalogFilters
import com.evsanor.pressreader.android.core.catalog.Publication
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection

class CatalogViewModel constructor(
    val resourcesManager: StringResolver,
    val appConfiguration: AppConfiguration
) : a1_2() {
    // region Interactions

    var collections: List<Collection>? = null
    var collectionId: String? = null
    var collectionTitle: String? = null

    // endregion

    // region Public fields

    val showsOnlyCollections = appConfiguration.newsFeed.showsOnlyCollections

    // region Fields

    val disposables = jv.a_2()

    /**
     * Resolved on first use; the cast to LocalStoreContract below fails if tService is null or of
     * another type.
     */
    val serviceLazy = lazy(CatalogViewModelLazy)

    val collectionsState = b0_2<Resource<CollectionList>>()

    val catalogState = b0_2<Resource<Publication>>()

    //endregion

    // region Init

    init {
        // Both states start as Empty; fetchCollections only loads while collectionsState is still
        // Empty, so repeated calls start no new request.
        collectionsState.k(Resource.Empty(false))

        catalogState.k(Resource.Empty(false))
    }

    // endregion

    fun loadCollections(service: Service, newsRackGuid: String?): uv.s_2<CollectionList> {
        // A non-empty newsRackGuid loads a publication profile; otherwise collections come from
        // JsonFileReader when the cache is valid, else from CollectionApi through JsonFileWriter.
        val single: hv.s_2<CollectionList> = if (!newsRackGuid.isNullOrEmpty()) {
            CatalogRequests.fetchPublicationProfile(service, newsRackGuid)
        } else {
            val repository = ServiceLocator.getInstance().registry
            val accessToken = appConfiguration.newsFeed.feedName
            // The key includes the feed name, so one feed does not read another feed's cache
            // entry.
            val cacheKey =
                "collections_temporary_cache_" + accessToken
            // A cached collection list stays valid for one hour
            val source: hv.s_2<JsonElement> =
                if (CollectionRepository.isCacheValid(
                        3600000L,
                        cacheKey
                    )
                ) {
                    uv.p_2(JsonFileReader(cacheKey))
                } else {
                    uv.f_2(
                        CollectionApi.fetchUserCollections(service, accessToken),
                        JsonFileWriter(repository, true, cacheKey)
                    )
                }

            // Parsing filters the collections first, then the result is wrapped and named after
            // the feed.
            uv.r_2(uv.r_2(source, CollectionParser(this)), ListToResultMapper(this))
        }
        return single.q(dw.a_2.c).j(iv.a_2.a())
    }

    fun setCollectionSource(
        collectionId: String,
        collectionTitle: String?,
        collections: List<Collection>?
    ) {
        // Only the first call takes effect; collectionId is never reset here, so later calls are
        // ignored even with different arguments.
        if(this.collectionId == null) {
            this.collectionId = collectionId
            this.collections = collections
            this.collectionTitle = collectionTitle

            // The catalog lookup runs only when enabled and the id passes SessionUtils.isValidId;
            // the collections branch below runs either way.
            if (!appConfiguration.newsFeed.disableCatalogLookup && SessionUtils.isValidId(
                    collectionId
                )
            ) {
                val filter = CatalogFilters.createFilter().apply {
                    cid = collectionId
                }

                catalogState.k(Resource.Loading())

                val single = (serviceLazy.value as LocalStoreContract)
                    .getNewspapers(filter)
                    .j(iv.a_2.a())
                val observer = ov.g_2(SwitchConsumer(FirstItemObserver(this)),
                    FunctionConsumer(ErrorPublisher(this))
                )
                single.a(observer)
                disposables.c(observer)
            }

            // Supplied collections are shown under the given title; if either is null, collections
            // are fetched with collectionId as the newsRackGuid.
            if(collectionTitle != null && collections != null) {
                collectionsState.k(Resource.Success(CollectionList(collections).apply {
                    name = collectionTitle
                }, cacheResult = false))
            } else {
                fetchCollections()
            }
        }
    }

    fun fetchCollections() {
        // Does nothing when there is no current service.
        DefaultServices.current()?.let { service ->
            if(collectionsState.d() is Resource.Empty<CollectionList>) {
                collectionsState.k(Resource.Loading())

                val single = loadCollections(service, collectionId)
                val observer = ov.g_2(
                    CallbackConsumer(SuccessObserver(this)),
                    ConsumerWrapper(ErrorObserver(this))
                )
                single.a(observer)
                disposables.c(observer)
            }
        }
    }

    //Lazy objects
    private object CatalogViewModelLazy : () -> Any? {
        override fun invoke(): Any? {
            return ServiceLocator.getInstance().tService
        }
    }
}
