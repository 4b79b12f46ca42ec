/*
 * Runs a catalog search for a query text and publishes its state through LiveData: empty at first,
 * then a loading copy of the previous value, then success or error. Query text goes into a
 * PublishProcessor, is debounced for 300 ms and reaches a handler on the main thread. search()
 * clones the current filter, fetches publications and, in the map step, gathers locals, topics,
 * suggestions, regions and categories as the constructor flags allow. A reply writes results only
 * if the value still matches its own loading value.
 */
package app.publications.search

import app.catalog2.CatalogRegion
import app.di.ServiceLocator
import featured.FeaturedContentRepository
import app.storage.LocalStoreContract
import app.ui2.Resource
import com.evsanor.android.core.catalog.CatalogFilters
import com.evsanor.android.core.catalog.NewspaperFilter
import com.evsanor.android.core.catalog.Publication
import com.evsanor.android.publications.model.PubHubConfiguration
import com.evsanor.android.publications.model.PublicationsSearchResult
import com.evsanor.android.publications.model.Region
import com.evsanor.android.publications.model.RegionsInfo
import com.evsanor.android.publications.model.Type
import java.util.concurrent.TimeUnit

/**
 * The include flags switch off parts of the result; a skipped part becomes an empty list, or null
 * for regions.
 */
class SearchController(
    private val includeRegions: Boolean = false,
    private val includeLocals: Boolean = true,
    private val includeTopics: Boolean = true,
    private val includeSuggestions: Boolean = true,
    val includeFeatured: Boolean = false,
    private val featuredContentRepository: FeaturedContentRepository
) {
    private val catalogRepository = lazy { ServiceLocator.getInstance().localStore }
    private val promotedConfig = lazy { ServiceLocator.getInstance().settings }

    val queries = io.reactivex.processors.PublishProcessor.create<String>()
    /**
     * Keeps only the latest query under backpressure and emits it after 300 ms with no newer one;
     * this subscription lasts until cancelPending or dispose.
     */
    private val debouncedQuerySubscription = queries.onBackpressureLatest()
        .debounce(300L, TimeUnit.MILLISECONDS)
        .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(SearchQueryHandler3(this))

    /**
     * Replaced with a new object by each search that finds a service; getQueryText reads its text.
     */
    var filter: NewspaperFilter = CatalogFilters.empty()

    val results = androidx.lifecycle.MutableLiveData<Resource<PublicationsSearchResult>>()
    /**
     * Observer of the search in flight, or null; cancelSearch disposes it so its reply is not
     * delivered.
     */
    private var pendingSearch: io.reactivex.internal.observers.ConsumerSingleObserver<*>? = null

    init {
        // postValue delivers on the main thread, so getValue may return null until then; a search
        // started meanwhile posts no loading value and compares replies with null.
        results.postValue(Resource.Empty(false))
    }

    /** Where the search screen sends its query text (debounced above). */
    val query get() = queries

    /** Stops the running search and the query stream for good. */
    fun dispose() = cancelPending()

    fun cancelSearch() {
        pendingSearch?.dispose()
        pendingSearch = null
    }

    /**
     * Also ends the debounced query stream, so queries sent afterwards are no longer handled;
     * cancelSearch alone keeps the stream.
     */
    fun cancelPending() {
        debouncedQuerySubscription.dispose()
        pendingSearch?.dispose()
        cancelSearch()
    }

    fun getCatalogRepository(): LocalStoreContract =
        catalogRepository.value

    fun getQueryText(): String =
        filter.text ?: ""

    fun search(text: String) {
        // Uses the first service already on the filter, otherwise the current one; with neither,
        // search does nothing and filter and results stay as they are.
        val service = if (filter.services.isNotEmpty()) {
            filter.services[0]
        } else {
            ServiceLocator.getInstance().serviceManager.currentService
        }

        if (service != null) {
            // Cloned so the old filter object is left unchanged; filter points to the new one only
            // after the services are set.
            val newFilter = filter.clone()
            newFilter.text = text

            // Favorites searches keep every service of the filter; any other mode is narrowed to
            // the chosen single service.
            if (filter.type == NewspaperFilter.Mode.Favorites) {
                newFilter.withServices(filter.services)
            } else {
                newFilter.withService(service)
            }

            filter = newFilter
            cancelSearch()

            val resultsValue = results.getValue()
            // The loading value is built from the current one, so earlier content can stay shown
            // while loading; it is also this search's token in the handlers below.
            val loadingResult = if (resultsValue == null) null else resultsValue.toLoading()
            if (loadingResult != null) results.postValue(loadingResult)

            val publicationsApiCall =
                getCatalogRepository().getPublications(newFilter)

            // The map step runs on whatever thread the publications call emits on; only the result
            // handlers move to the main thread.
            val searchSingle = io.reactivex.internal.operators.single.SingleMap(publicationsApiCall) { newspapers: List<Publication> ->
                val locals = if (includeLocals) {
                    getCatalogRepository().getLocals(newFilter)
                } else {
                    emptyList()
                }

                val topics = if (includeTopics) {
                    getCatalogRepository().getCategories(newFilter, false, false)
                } else {
                    emptyList()
                }

                val suggestions = if (includeSuggestions) {
                    getCatalogRepository().getSuggestions(newFilter)
                } else {
                    emptyList()
                }

                // Regions are built only when requested and the filter has a country; otherwise
                // null.
                val regions: RegionsInfo? = if (includeRegions) {
                    var regionFilter = newFilter
                    if (regionFilter.country != null) {
                        var regionList = ServiceLocator.getInstance().localStore.getCategories(regionFilter, true, false)
                        // A single region is opened up to list the regions inside it
                        if (regionList.size == 1 && regionFilter.catalogRegion == null) {
                            regionFilter = regionFilter.clone()
                            regionFilter.catalogRegion = regionList[0] as CatalogRegion
                            regionList = ServiceLocator.getInstance().localStore.getCategories(regionFilter, true, false)
                        }

                        // Zero or one region, even after opening up one level, gives no region
                        // block. Example: a country with one region A holding three sub-regions
                        // yields a block titled A with three entries.
                        if (regionList.size > 1) {
                            val title = regionFilter.catalogRegion?.name ?: regionFilter.country?.name ?: ""
                            val regionItems = ArrayList<Region>()
                            for (item in regionList) {
                                val catalogRegion = item as CatalogRegion
                                // Each entry gets its own filter aimed at that region, with the
                                // parent id of the filter it came from and an id prefixed with
                                // "region.".
                                val regionItemFilter = regionFilter.clone()
                                regionItemFilter.catalogRegion = catalogRegion
                                regionItemFilter.withTitle(catalogRegion.name)
                                regionItemFilter.parentId = regionFilter.id
                                regionItemFilter.withId("region." + catalogRegion.id)
                                regionItems.add(Region(catalogRegion.name, catalogRegion.publicationsCount, regionItemFilter))
                            }
                            RegionsInfo(title, regionItems)
                        } else {
                            null
                        }
                    } else {
                        null
                    }
                } else {
                    null
                }

                // This list depends on the app configuration switch, not on a constructor flag.
                val category = if (ServiceLocator.getInstance().appConfiguration.categories.enabled) {
                    getCatalogRepository().getCategories(newFilter, false, true)
                } else {
                    emptyList()
                }

                val items = ArrayList<Publication>()
                // Publications are first narrowed to the filter's region, keeping hidden ones only
                // if the filter says so.
                val catalogItems = CatalogFilters.filterPublications(newspapers, newFilter.region, newFilter.includeHidden)

                // Locals are promoted only when the content type matches its flag: magazines need
                // TopMagazines, newspapers need TopNewspapers.
                val sortedItems = if ((newFilter.contentType == Publication.ContentType.Magazine && PubHubConfiguration.isPromoteLocals(Type.TopMagazines)) ||
                    (newFilter.contentType == Publication.ContentType.Newspaper && PubHubConfiguration.isPromoteLocals(Type.TopNewspapers))
                ) {
                    CatalogFilters.promoteLocals(promotedConfig.value?.miroVik?.id, catalogItems)
                } else {
                    catalogItems
                }

                items.addAll(sortedItems)

                val filterType = newFilter.type
                // In hot-spot featured mode, featured items are appended after the catalog
                // publications, so they always come last.
                if (filterType == NewspaperFilter.Mode.FeaturedByHotSpot) {
                    val featured = featuredContentRepository.getFeaturedItems(newFilter)
                    featured.forEach {
                        items.add(Publication.create(it))
                    }
                }

                PublicationsSearchResult(
                    newFilter,
                    Resource.Success(items, false),
                    locals,
                    topics,
                    suggestions,
                    regions,
                    category
                )
            }.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())

            // Both handlers act only while results.getValue() still equals this search's
            // loadingResult. A later search makes earlier replies do nothing.
            val observer = io.reactivex.internal.observers.ConsumerSingleObserver<PublicationsSearchResult>(
                {
                    if (results.getValue() == loadingResult) {
                        results.postValue(Resource.Success(it, false))
                    }
                },
                {
                    if (results.getValue() == loadingResult) {
                        // The current value is turned into an error with an empty string and true;
                        // if that value is null, null is posted.
                        results.postValue(results.getValue()?.let { errorResult -> errorResult.toError("", true) })
                    }
                }
            )
            searchSingle.subscribe(observer)
            pendingSearch = observer
        }
    }
}
