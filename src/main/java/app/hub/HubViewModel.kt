/*
 * Holds the hub screen's state in LiveData and drives the loading of its newspapers, RSS channel
 * cids and issue count. loadNewspapers builds a NewspaperFilter and asks the catalog cache.
 * handleNewspapersResult then runs the list through FilterNavigator on a background scheduler and
 * hands the outcome to HubFilterResultHandler on the main thread. Per-CID answers arrive through
 * onHubItemsLoaded, and applyHubItems merges a filtered publication list into the current
 * HubContent. The separate mapper and event handler classes read isFirstLoad, hasNewspapersFlag
 * and panelState, and onCleared clears the loaders' and the selected issue list's disposables.
 */
package app.hub

import hub.HubNavigationEvent
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import app.catalog6.ConsumerAdapter
import app.catalog4.CatalogViewModel
import app.catalog6.BiCallbackAdapter as CallbackAdapter
import app.catalog6.ResourceCallback as FeedResultHandler
import app.catalog6.PublicationsLoader
import app.di.ServiceLocator
import app.issuelist.HubNewspaperIssueListViewModel
import app.issues.DisposableViewModel
import app.model.HubContent
import app.subscriptions.IssueList
import app.permissions.NotificationPermissionChecker
import app.providers.AppConfiguration.AccessMode
import app.providers.UserSettings
import app.publications.search.LatestIssuesRepository
import app.publications.search.NewspaperCatalogCache
import app.rx.RxSubscriptions
import services.DefaultServices as DefaultServicesHolder
import app.ui2.Resource
import app.ui2.StringResolver
import app.ui2.asLoading as toLoading
import app.ui2.dataOrNull
import app.ui2.dataOrNull as valueOrNull
// import hub.HubNavigationEvent: imported above (a second identical import is a conflict for Kotlin 2)

import com.nacion2.xalokpaper2.R
import com.evsanor.android.core.Service
import com.evsanor.android.core.catalog.NewspaperFilter
import com.evsanor.android.core.catalog.NewspaperFilter.Mode as FilterType
import com.evsanor.android.core.catalog.NewspaperFilter.SortMode
import com.evsanor.android.core.catalog.Publication
import com.evsanor.android.publications.model.CidFilter
import com.evsanor.android.publications.model.HubItem
import com.evsanor.android.publications.model.PubHubConfiguration
import com.evsanor.android.publications.model.Type
import com.evsanor.android.reading.nativeflow.model.Collection

import kotlin.jvm.internal.FunctionAdapter

/**
 * ViewModel for Hub.
 */
class HubViewModel(
    val resourcesManager: StringResolver,
    val showRequestNotificationPermissionUseCase: NotificationPermissionChecker,
    val userSettings: UserSettings
) : DisposableViewModel() {
    /**
     * Stays None until it is set from outside. HubReloadWhenClosed reloads only when it is Closed,
     * and HubReloadWhenNotOpened reloads whenever it is anything but Opened.
     */
    var panelState = PanelState.None
    val appConfiguration = ServiceLocator.getInstance().appConfig
    /** The delayed reload after the publications picker closed (OnboardingBaseFragment). */
    val loadingState = io.reactivex.disposables.CompositeDisposable()
    val favoritesEnabled = ServiceLocator.getInstance().appConfig.favorites.isEnabled
    /**
     * loadNewspapers reads through this cache, and reload clears it before loading again.
     */
    val hubItemsLoader: NewspaperCatalogCache = NewspaperCatalogCache(null)
    /**
     * Sized by an integer resource. Each issue list view model created for the first newspaper
     * shares it, and refresh clears it.
     */
    private val latestIssuesCount: LatestIssuesRepository = LatestIssuesRepository(
        resourcesManager.context.resources
            .getInteger(R.integer.publications_latest_issues_count)
    )
    private val sortOrder = ServiceLocator.getInstance().appConfig.publications.sortOrder
    /**
     * Starts loading the current service's catalog as soon as the view model is built, and
     * subscribes to nothing when there is no current service. The subscription sits in the store's
     * own composite disposable, which onCleared clears.
     */
    private val publicationsStore: CatalogViewModel = CatalogViewModel(resourcesManager, appConfiguration).apply {
        notify("", null, null)
        val service = ServiceLocator.getInstance().serviceManager.currentService
        if (service != null) {
            val disposable = RxSubscriptions.subscribe(this.loadForService(service, null))
            this.compositeDisposable.add(disposable)
        }
    }
    /**
     * Issue list view model for the first loaded newspaper. It is replaced only when that
     * newspaper's cid changes.
     */
    var selectedCid: HubNewspaperIssueListViewModel? = null
    /**
     * Null means unknown. HubErrorMapper passes raw results through only while this is false
     * during the first load.
     */
    var hasNewspapersFlag: Boolean? = null
    /**
     * While this is true, loadNewspapers asks for LatestIssueDates sorted by date, and
     * applyHubItems marks rows as first frames only if there are at least two frames. Nothing in
     * this class changes it.
     */
    var isFirstLoad = true
    var isAllFilterEnabled: Boolean? = null
    private var isAllType = false
    var currentFilterTitle: String? = null
    private val newspaperDetailsLoader = PublicationsLoader(
        resourcesManager = resourcesManager
    )
    var selectedCollection: Collection? = null

    /**
     * onHubItemsLoaded and applyHubItems change the current value's collections in place and then
     * post the value again to notify observers.
     */
    val hubItemsState = MutableLiveData<Resource<HubContent>?>()
    val rssFeedState = MutableLiveData<Resource<List<String>>?>()

    /** The RSS channels' cids ([rssFeedState]) under the name the multiple-RSS home's readers use. */
    val channelCids get() = rssFeedState

    /**
     * Reload events are posted by reload, refresh and HubRefreshOnSubscriptionChange.
     */
    val navigationEvents = MutableLiveData<HubNavigationEvent?>()
    val canLoadMoreState = MutableLiveData<Boolean?>()
    val issueCountState = MutableLiveData<Int>()
    /** The issues of the hub's publication the home screen's issue menu lists (the catalog's last answer); null before it is in. */
    val issueListData: IssueList?
        get() = publicationsStore.catalogItems.value.dataOrNull() as IssueList?
    init {
        val hubConfiguration = PubHubConfiguration.oem_home
        isAllType = hubConfiguration.items.firstOrNull()?.type == Type.All
    }

    /**
     * Clears the disposables of the loaders, the caches, the catalog store and the selected issue
     * list view model before the base class cleanup runs.
     */
    override fun onCleared() {
        disposables.clear()
        loadingState.clear()
        newspaperDetailsLoader.disposables.clear()
        newspaperDetailsLoader.catalogApi.clear()
        hubItemsLoader.clear()
        latestIssuesCount.clear()
        publicationsStore.compositeDisposable.clear()
        selectedCid?.let {
            it.disposables.clear()
            it.issueDisposables.clear()
        }
        super.onCleared()
    }

    /**
     * Runs only in PublicationsRSSFeed list mode. It first posts Empty, then loads the current
     * service's publications and sets rssFeedState from the callback. With no current service the
     * state stays Empty.
     */
    fun loadRssFeed() {
        if (listMode == AccessMode.PublicationsRSSFeed) {
            rssFeedState.postValue(Resource.Empty())

            val completion: (Resource<List<String>>) -> Unit = { resource ->
                rssFeedState.setValue(resource)
            }
            val loader = newspaperDetailsLoader
            val service = ServiceLocator.getInstance().serviceManager.currentService
            if (service != null) {
                val single = loader.loadPublications(service)
                // The completion is wrapped in FeedResultHandler and a two-argument adapter. The
                // observer joins the loader's disposables, so onCleared disposes it.
                val observer = io.reactivex.internal.observers.BiConsumerSingleObserver(CallbackAdapter(0, FeedResultHandler(loader, completion) as (Any?, Any?) -> Unit))
                single.subscribe(observer)
                loader.disposables.add(observer)
            }
        }
    }

    /**
     * Returns quietly when no default service exists. The filter kind is picked in this order:
     * first load, then favorites, then All. For example, with isFirstLoad false, favorites on and
     * list mode None, the filter is Favorites sorted by Order; any other list mode sorts it by
     * Date.
     */
    fun loadNewspapers() {
        val service = DefaultServicesHolder.getService() ?: return
        // ifEmpty swaps in the placeholder label when the main label resolves to an empty string.
        val hubLabel = resourcesManager.getString(R.string.newspaper_details_label).ifEmpty {
            resourcesManager.getString(R.string.newspaper_details_label_placeholder)
        }
        val hubConfiguration = PubHubConfiguration.oem_home
        val isAllCid = hubConfiguration.items.firstOrNull()?.cidFilter is CidFilter.All
        val filter = when {
            isFirstLoad -> NewspaperFilter(FilterType.LatestIssueDates).apply {
                setSortMode(SortMode.Date)
            }
            favoritesEnabled -> NewspaperFilter(FilterType.Favorites).apply {
                when (appConfiguration.publications.listMode) {
                    AccessMode.None -> setSortMode(SortMode.Order)
                    else -> setSortMode(SortMode.Date)
                }
            }
            else -> NewspaperFilter(FilterType.All).apply {
                setSortMode(SortMode.Order)
            }
        }.apply {
            setService(service)
            this.title = hubLabel
            this.cids = service.cids
            // When the first hub item's CID filter is All, both showAll and allowAllCids are
            // turned off; otherwise both are on.
            showAll = !isAllCid
            allowAllCids = !isAllCid
        }
        // A non-null return is handled at once, and results passed to the callback are handled the
        // same way.
        val loadedData = hubItemsLoader.load(filter) { resource ->
            handleNewspapersResult(resource, filter)
        }
        if (loadedData != null) {
            handleNewspapersResult(loadedData, filter)
        }
    }

    /**
     * Clears the catalog cache before loading. refresh keeps that cache but clears the
     * latest-issues repository, resets the details loader's states and reloads the RSS feed.
     */
    fun reload() {
        hubItemsLoader.clear()
        loadNewspapers()
        navigationEvents.postValue(HubNavigationEvent.Reload())
    }
    /**
     * Synchronized on the view model, so concurrent per-CID answers do not interleave their writes
     * to newspapersByCid. A Success is stored under the request's CID in the current content.
     */
    @Synchronized
    fun onHubItemsLoaded(resource: Resource<List<Publication>>, serviceAndCid: Pair<Service, String>) {
        val (serviceOfRequest, cidOfRequest) = serviceAndCid
        if (serviceOfRequest != ServiceLocator.getInstance().serviceManager.currentService) {
            // Results for a service that is no longer current are ignored
            return
        }
        if (resource is Resource.Error) {
            hubItemsState.postValue(Resource.Error(message = "", retryable = true))
        }
        if (resource is Resource.Success) {
            val data = hubItemsState.value.valueOrNull()
            if (data != null) {
                val dataByCid = data.newspapersByCid

                dataByCid[cidOfRequest] = resource.data.map { publication ->
                    HubItem.Newspaper(publication, false)
                }
                // With frames for cids a and b, storing only a's answer leaves b null, so nothing
                // is posted until b's answer arrives. An empty frame list makes this true at once.
                val isEveryFrameReceived = data.newspaperFrames.all {
                    val cid = it.newspaper.cid
                    data.newspapersByCid[cid] != null
                }
                if (isEveryFrameReceived) {
                    hubItemsState.postValue(Resource.Success(data, false))
                }
            } else {
                // No hub data yet, so an error is emitted
                hubItemsState.postValue(Resource.Error(message = "", retryable = true))
            }
        }
    }

    /**
     * Merges a filtered publication list into the current content. When either the content or the
     * incoming data is null, the resource is posted again carrying the untouched content or null.
     * With favorites on, duplicate cids are dropped only if more than one distinct newspaper
     * remains: [x, x] stays two rows, while [x, x, y] becomes [x, y].
     */
    fun applyHubItems(resource: Resource<List<Publication>>) {
        val hubItems = hubItemsState.value?.dataOrNull()
        var newspapers = resource.dataOrNull()
        if (newspapers != null) {
            val needRemoveFirstNewspaperFrame = hubItems != null && hubItems.newspaperFrames.size > 1
            if (hubItems != null) {
                if (ServiceLocator.getInstance().appConfig.favorites.isEnabled) {
                    // don't show repeating newspapers
                    val distinctNewspapers = newspapers.distinctBy { it.cid }
                    if (distinctNewspapers.size > 1) {
                        newspapers = distinctNewspapers
                    }
                }
                hubItems.newspapers = newspapers.map {
                    // Every row gets the same flag: true after the first load, and during it only
                    // when there are at least two frames.
                    val isFirstFrame = !isFirstLoad || needRemoveFirstNewspaperFrame
                    HubItem.Newspaper(it, isFirstFrame)
                }
            }
        }
        @Suppress("UNCHECKED_CAST")
        hubItemsState.postValue(resource.withData(hubItems) as Resource<HubContent>)
    }
    fun refresh() {
        latestIssuesCount.clear()
        loadNewspapers()
        navigationEvents.postValue(HubNavigationEvent.Reload())
        newspaperDetailsLoader.publicationsState = Resource.Empty()
        newspaperDetailsLoader.filteredState = Resource.Empty()
        loadRssFeed()
    }
    /**
     * Setup happens only when there is no content yet or it has no frames. canLoadMore becomes
     * true for two or more newspapers. A new issue list view model is made when the first
     * newspaper's cid differs from the selected one. Outside the RSS feed and None modes, the
     * catalog's items are observed to keep the issue count.
     */
    private fun handleNewspapersResult(resource: Resource<List<Publication>>, filter: NewspaperFilter) {
        val newspapers = resource.dataOrNull()
        if (newspapers != null) {
            val hubItems = hubItemsState.value?.dataOrNull()
            if (hubItems == null || hubItems.newspaperFrames.isEmpty()) {
                canLoadMoreState.setValue(newspapers.size > 1)
                newspapers.firstOrNull()?.let {
                    if (selectedCid?.cid != it.cid) {
                        selectedCid = HubNewspaperIssueListViewModel(it.cid, latestIssuesCount)
                    }
                }
                if (listMode != AccessMode.PublicationsRSSFeed && listMode != AccessMode.None) {
                    publicationsStore.catalogItems.observeForever(FunctionObserverAdapter(HubCountUpdater(this)))
                }
            }
            // FilterNavigator runs on the computation scheduler, and the result reaches
            // HubFilterResultHandler on the main thread. Errors go to RxJava's global error
            // handler. The observer is kept in disposables, so onCleared cancels it.
            val single = io.reactivex.internal.operators.single.SingleFromCallable(FilterNavigator(this, newspapers, filter))
                .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            val disposable = io.reactivex.internal.observers.ConsumerSingleObserver(ConsumerAdapter(1, HubFilterResultHandler(this)), io.reactivex.internal.functions.Functions.ON_ERROR_MISSING)
            single.subscribe(disposable)
            disposables.add(disposable)
        } else if (resource is Resource.Loading) {
            // A Loading result does not drop the current content; the current value is posted
            // again through asLoading.
            hubItemsState.postValue(hubItemsState.value.toLoading())
        } else if (resource is Resource.Error) {
            hubItemsState.postValue(Resource.Error(message = "", retryable = true))
        }
    }

    /**
     * Bridges a Kotlin function to a LiveData Observer. equals and hashCode follow the wrapped
     * function, so any lookup that uses equals matches adapters by their function.
     */
    class FunctionObserverAdapter<T>(
        private val function: (T) -> Unit
    ) : Observer<T>, FunctionAdapter {
        override fun onChanged(value: T) { function(value) }

        override fun getFunctionDelegate(): Function<*> = function

        override fun equals(other: Any?): Boolean {
            return other is Observer<*> && other is FunctionAdapter
                    && function == other.getFunctionDelegate()
        }

        override fun hashCode(): Int = function.hashCode()
    }

    companion object {
        /**
         * Re-read from the service locator on each access rather than cached.
         */
        val listMode: AccessMode get() = ServiceLocator.getInstance().appConfig.publications.listMode

    }

    enum class PanelState {
        None,
        Opened,
        Closed
    }
}
