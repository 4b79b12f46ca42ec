/*
 * Backs a screen for one publication, identified by its cid. loadLatestNewspapers either uses the
 * known cid or picks the newest publication from the local store, then hands it to
 * loadPublication. loadPublication wires event-bus listeners, the latest-issues stream and the
 * favorite/masthead load. prepareRequest builds orderState, which updateSubscribeButton,
 * checkSubscription and shouldShowSubscribe read later, so it must run before them. onCleared
 * disposes both subscription containers and detaches the forever-observer.
 */
package app.publications

import app.publications.ServiceSelectionObserver as ArticleViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import bus.EventBus as RxBus
import app.catalog.CacheStore
import app.catalog.CatalogApi
import app.ui2.subscriptionState
import app.ui2.getCountry
import app.catalog.CatalogRequests
import app.ui2.OrderHelper
import app.common.Optional
import app.ui2.Resource
import app.ui2.StringResolver
import app.ui2.combine as combineWith
import app.ui2.dataOrNull
import app.common.isIdle
import app.ui2.isSuccess
import app.providers.AppConfiguration
import app.di.ServiceLocator
import app.publications.FilterSource
import events.DownloadEvent
import events.LoginEvent
import app.events.LoginRequestEvent
import app.events.SubscriptionChangedEvent
import app.issues.IssueListLoader
import app.publications.search.LatestIssuesRepository
import app.publications.search.NewspaperCatalogCache as LocalStoreContract
import logging.Logger
import app.catalog2.ImageMetadata as Masthead
import app.permissions.NotificationPermissionChecker
import bundles.UserBundleProduct as Product
import app.products.ProductMatcher
import services.DefaultServices as ServiceHelper
import app.subscriptions.SubscriptionManager
import bundle.sync.BundleMatcher
import bundle.sync.BundleSyncManager
import com.evsanor.android.core.Service
import com.evsanor.android.core.ServiceManager
import com.evsanor.android.core.catalog.CatalogFilters
import com.evsanor.android.core.catalog.NewspaperFilter
import com.evsanor.android.core.catalog.Publication
import com.evsanor.android.core.catalog.bundles.Bundle
import com.evsanor.android.publications.model.FavoriteStatus
import com.evsanor.android.publications.model.HubItem
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.internal.disposables.DisposableHelper
import io.reactivex.internal.observers.CallbackCompletableObserver
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.util.Date
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref

class PublicationViewModel(
    private val bundleRepository: BundleSyncManager,
    val resourcesManager: StringResolver,
    private val appConfiguration: AppConfiguration,
    private val showRequestNotificationPermissionUseCase: NotificationPermissionChecker,
    internal val serviceManager: ServiceManager
) : ViewModel() {

    data class PublicationDetails(
            val cid: String?,
            val title: String?,
            val preferredServiceName: String?,
            val isSubscribeButtonEnabled: Boolean,
            val forceDownload: Boolean,
            val editionMode: Boolean,
            val date: String?
    )

    var publicationDetails: PublicationDetails? = null
    var lastReadDate: Date? = null
    var refreshing = false

    /**
     * These are set once during construction, while publicationDetails is still null. So cid and
     * title start as null and do not follow later assignments to publicationDetails;
     * handleNewspapers sets cid itself.
     */
    var cid: String? = publicationDetails?.cid
    var title: String? = publicationDetails?.title
    var dateText: String = ""
    val showSupplements = true
    val showRegionalEditions = true

    val selectedNewspaper = MutableLiveData<Publication>()

    val newspapers =
            MutableLiveData<Resource<List<Publication>>>().apply { value = Resource.Empty(false) }

    val uiState = MutableLiveData<HubUiState>()

    val hubNewspapers = MutableLiveData<List<HubItem.Newspaper>>()
    val recentNewspapers = MutableLiveData<List<HubItem.Newspaper>>()

    val subscribeButtonEnabled = MutableLiveData<Boolean>()
    val loadingState = MutableLiveData<Boolean>()
    val showError = MutableLiveData<Boolean>()
    val isEmptyState = MutableLiveData<Boolean>()

    val favoriteStatus = MutableLiveData<FavoriteStatus>()
    val isFavorite = MutableLiveData(false)
    val subscriptionInfo = MutableLiveData<String>()
    val showDownloadPrompt = MutableLiveData<Boolean>()
    val currentService = MutableLiveData<Service>()

    private val subscriptions = CompositeDisposable()
    private val cacheStore = CacheStore()
    private val newspaperRepository: FilterSource = ServiceLocator.get().getNewspaperRepository()
    private val loadingSubscriptions = CompositeDisposable()
    var articleViewModel: ArticleViewModel? = null
    /**
     * Read by the bundle products listener, so the download prompt is only raised while this flag
     * is true.
     */
    val isVisible = AtomicBoolean(false)
    private val sortOrder = appConfiguration.catalog.sortOrder

    private val configListener = PairSubscriber(this)

    companion object {
        // Lower bound, in days, for the history window the paginator is built with.
        private const val MIN_HISTORY_DAYS = 31
    }
    // Covers at least MIN_HISTORY_DAYS, or every day since the last read date plus two
    private val paginator by lazy {
        // Integer division drops partial days. A last read 40.5 days ago gives 40 + 2 = 42 and is
        // kept. One 10 days ago gives 12, which is raised to 31. With no last read date the window
        // is 31.
        val days = lastReadDate?.let { ((Date().time - it.time) / 86_400_000L).toInt() + 2 }
                ?: MIN_HISTORY_DAYS
        LatestIssuesRepository(days.coerceAtLeast(MIN_HISTORY_DAYS))
    }
    private var issueRepository: IssueListLoader? = null
    private lateinit var latestIssuesSubject: BehaviorSubject<Resource<List<Publication>>>
    val latestIssuesResult = MutableLiveData<Resource<List<Publication>>>().apply { value = Resource.Empty(false) }

    /**
     * When true, loadHubItems returns an empty list without querying the catalog.
     */
    private val locked =
            appConfiguration.catalog.isLockingEnabled &&
                    appConfiguration.catalog.accessMode != AppConfiguration.AccessMode.None

    var orderState: OrderHelper.OrderState? = null
    var callbackObserver: CallbackCompletableObserver? = null

    /**
     * Removing the forever-observer matters because observeForever keeps it registered regardless
     * of lifecycle. Because paginator is lazy, touching it here creates it if no load ever used
     * it.
     */
    override fun onCleared() {
        articleViewModel?.let { currentService.removeObserver(it) }
        subscriptions.clear()
        loadingSubscriptions.clear()
        if (ServiceLocator.get().getSettings().sync.isEnabled) {
            ServiceLocator.get().getSyncManager().stop()
        }
        paginator.clear()
        callbackObserver?.let { DisposableHelper.dispose(it) }
    }

    /**
     * Prefers the service named in publicationDetails and falls back to the current default
     * service. The result can still be null, and callers handle that.
     */
    private fun resolveService() =
            serviceManager.get(publicationDetails?.preferredServiceName)
                    ?: ServiceHelper.getCurrentService()

    /**
     * Each call replaces issueRepository and adds a fresh set of listeners to subscriptions. If no
     * service resolves, latestIssuesSubject stays uninitialized, and the guard further down skips
     * it.
     */
    private fun loadPublication(cid: String) {
        issueRepository = IssueListLoader(cid, paginator)
        resolveService()?.let { latestIssuesSubject = paginator.getIssues(Pair(it, cid)) }
        val eventBus = RxBus.instance

        // A login can change the favorite flag, so the publication and masthead are reloaded.
        eventBus.listen(LoginEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { loadFavoriteStatus(cid) }
            .also { subscriptions.add(it) }

        eventBus.listen(OrderHelper.ServiceIssueKey::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { loadSubscriptionState() }
            .also { subscriptions.add(it) }

        // prepareRequest rebuilds orderState first, so that updateSubscribeButton reads the fresh
        // isAvailable. loadSubscriptionState then refreshes the button again once the remote info
        // arrives.
        eventBus.listen(LoginRequestEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                prepareRequest(cid)
                loadSubscriptionState()
                updateSubscribeButton()
            }
            .also { subscriptions.add(it) }

        eventBus.listen(SubscriptionChangedEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    prepareRequest(cid)
                    loadSubscriptionState()
                    updateSubscribeButton()
                }
                .also { subscriptions.add(it) }

        eventBus.listen(DownloadEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    prepareRequest(cid)
                    loadSubscriptionState()
                    updateSubscribeButton()
                }
                .also { subscriptions.add(it) }

        // Fires on every products emission. The prompt is only raised for a successful result
        // while the screen is visible.
        bundleRepository.products
              .subscribe {
                  if (it.isSuccess() && isVisible.get()) {
                      showDownloadPrompt.value = true
                  }
              }
              .also { subscriptions.add(it) }

        // The isInitialized check is required because the lateinit subject is only assigned when
        // resolveService returned a service.
        if (::latestIssuesSubject.isInitialized) latestIssuesSubject.observeOn(AndroidSchedulers.mainThread()).subscribe {
            latestIssuesResult.postValue(it)
        }.also { subscriptions.add(it) }

        // The action only starts runWhenLoaded with an empty block and returns. Completion
        // therefore does not wait for the bundle data, and loadFavoriteStatus runs on the main
        // thread right after the refresh is triggered.
        Completable.fromAction { runWhenLoaded { } }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { loadFavoriteStatus(cid) }
                .also { subscriptions.add(it) }

        if (ServiceLocator.get().getSettings().sync.isEnabled) {
            // The sync observation is tied to subscriptions, so it is disposed together with the
            // other listeners.
            subscriptions.add(ServiceLocator.get().getSyncManager().observe(configListener))
        }
        prepareRequest(cid)
        updateSubscribeButton()
        // The resolved service is passed by reference holder to the observer constructed below.
        val serviceRef = Ref.ObjectRef<Service>()
        serviceRef.element = resolveService()
        // Any observer from an earlier load is detached first, so repeated loads leave only one
        // registered on currentService.
        articleViewModel?.let { currentService.removeObserver(it) }
        articleViewModel =
                ArticleViewModel(serviceRef, cid, this).also { currentService.observeForever(it) }
    }

    /**
     * Builds the list of related newspapers (regional editions or supplements) for a publication
     * as a Single. relationType is true for regional editions and false for supplements, and is
     * passed into each HubItem.Newspaper.
     */
    fun loadHubItems(publication: Publication, editionType: EditionType): Single<List<HubItem.Newspaper>> {
        if (locked) return Single.just(emptyList())

        val filter = CatalogFilters.createDefault()
        val relationType = when (editionType) {
            EditionType.REGIONAL_EDITIONS -> {
                filter.regionalEditionsOf = publication
                true
            }
            EditionType.SUPPLEMENTS -> {
                filter.supplementsOf = publication
                false
            }
        }

        // The service filter is applied only when the publication's service name resolves to a
        // known service; otherwise the filter keeps its default.
        if (publication.getServiceName() != null) {
            val service = ServiceLocator.get().getServiceManager().get(publication.getServiceName())
            if (service != null) {
                filter.setService(service)
            }
        }

        filter.loadAll = true
        filter.setSort(if (appConfiguration.hub.sortByOrder) {
            NewspaperFilter.SortMode.Order
        } else {
            NewspaperFilter.SortMode.Rate
        })

        val source = ServiceLocator.get().getNewspaperRepository()
        return source.getNewspapers(filter).map { newspapers: List<Publication> ->
            val comparator: Comparator<Publication> = when {
                // The library setting useDefaultOrder overrides the configured sortOrder. Any
                // other sortOrder value uses the custom order with the default order as
                // tie-breaker.
                ServiceLocator.get().getSettings().library.useDefaultOrder -> FilterSource.DefaultOrderComparator()
                else -> when (sortOrder) {
                    AppConfiguration.SortOrder.Default -> FilterSource.DefaultOrderComparator()
                    AppConfiguration.SortOrder.Date -> FilterSource.DateComparator()
                    else -> FilterSource.CustomOrderComparator().then(FilterSource.DefaultOrderComparator())
                }
            }
            newspapers.sortedWith(comparator)
        }.map { newspapers ->
            newspapers.map { pub ->
                HubItem.Newspaper(pub, true, relationType, false)
            }
        }.onErrorReturn {
            // Any error from loading or sorting ends as an empty list, so subscribers never
            // receive an error from this Single.
            emptyList()
        }
    }

    enum class EditionType {
        SUPPLEMENTS,
        REGIONAL_EDITIONS
    }

    /**
     * Prefers the service already in currentService over resolveService. Cached subscriptionState
     * is used when present; otherwise the info is requested from CatalogApi. isAvailable is true
     * when SubscriptionManager finds a subscription for that service and cid.
     */
    fun prepareRequest(cid: String) {
        orderState =
                OrderHelper.OrderState().apply {
                    issueCode = cid
                    service = currentService.value ?: resolveService()
                    val state = service.subscriptionState
                    serviceInfo = if (state != null) state else CatalogApi.getSubscriptionInfo(service)
                    isAvailable =
                            SubscriptionManager.findSubscription(service, issueCode) != null
                }
    }

    /**
     * With requestDownload and an existing orderState, a subscription refresh starts for that
     * issue. A failure writes its message to subscriptionInfo, with null becoming an empty string.
     * Without requestDownload, showError is set directly. If orderState is null, nothing happens.
     */
    fun checkSubscription(requestDownload: Boolean) {
        if (requestDownload) {
            orderState?.let { state ->
                val cid = state.issueCode
                SubscriptionManager.startRefresh(
                    state.service,
                    object : SubscriptionManager.SubscriptionCallback {
                        override fun onError(error: String?) {
                            subscriptionInfo.value = error ?: ""
                        }

                        override fun onSuccess() {
                            showError.value = true
                        }
                    },
                    cid,
                    false,
                    true,
                    true
                )
            }
        } else {
            showError.value = true
        }
    }

    fun updateSubscribeButton() {
        // Does nothing until prepareRequest has created orderState.
        orderState?.let { subscribeButtonEnabled.value = it.isAvailable }
    }

    /**
     * Zips the stored newspaper with its masthead and attaches the masthead to the publication
     * before publishing it. A missing or failed masthead becomes an empty Optional, so it does not
     * fail the zip.
     */
    fun loadFavoriteStatus(cid: String?) {
        val isFavorite = newspaperRepository.getNewspaper(cid)

        val websiteInfo = CatalogRequests.loadMasthead(resolveService(), cid)
                .map { mh -> if (mh == null) Optional.EMPTY else Optional(mh) }
                .onErrorReturn { Optional.EMPTY }

        Single.zip(isFavorite, websiteInfo, BiFunction { first: Optional<Publication>, second: Optional<Masthead> ->
            first.value?.let { it.masthead = second.value }
            first
        }).subscribe { result, _ ->
            result?.value?.let { pub ->
                selectedNewspaper.value = pub

                val status = FavoriteStatus(pub.isFavorite, pub.title ?: "", false)
                favoriteStatus.value = status

                val serviceToUse = resolveService()
                if (serviceToUse != null && cid != null) {
                    val key = Pair(serviceToUse, cid)
                    // This reads the subject's current value synchronously, that is, whatever the
                    // paginator already holds for this service and cid pair.
                    val observable = paginator.getIssues(key).value
                    // Load the latest issues only if nothing is cached and no load is running
                    if (observable.dataOrNull().isNullOrEmpty() &&
                                    observable.isIdle()) {
                            // Results of this load go to newspapers, not to latestIssuesResult.
                            paginator.load(key) { newspapers.value = it }
                    }
                }
            }
        }
            .also { subscriptions.add(it) }
    }

    /**
     * Uses the same service precedence as prepareRequest. The button is refreshed after the
     * subscription info load succeeds.
     */
    fun loadSubscriptionState() {
        val service = currentService.value
        CatalogApi.loadSubscriptionInfo(service ?: resolveService())
            .subscribe { updateSubscribeButton() }
            .also { subscriptions.add(it) }
    }

    /**
     * Returns true only when every blocking condition is false: subscribing disabled, refreshing,
     * complimentary, active subscription, available trial, a matching bundle or product, platform
     * user, or a configured access code.
     */
    fun shouldShowSubscribe(): Boolean {
        val serviceInfo = orderState?.serviceInfo
        val isLocked = appConfiguration.catalog.isSubscribeDisabled
        val selectedPub = selectedNewspaper.value
        val isComics = selectedPub?.isComplimentary ?: false
        val isEvent = serviceInfo?.hasActiveSubscription() ?: false
        val isPaid = serviceInfo?.run { isTrialAvailable && trialDays > 0 } ?: false

        // For a supplement, the parent cid is inserted in front. A supplement S with parent P
        // gives ["P", "S"], so bundles covering the parent also count.
        val issueSet = mutableListOf<String>()
        cid?.let(issueSet::add)
        selectedNewspaper.value
                ?.takeIf { it.isSupplement() }
                ?.parentCid
                ?.let { issueSet.add(0, it) }

        var bundleMatched = false
        // After the first reference that matches, the remaining references are skipped because
        // bundleMatched stays true.
        serviceInfo?.bundleReferences?.forEach { reference ->
            if (!bundleMatched) {
                bundleMatched = bundleRepository.bundles.value?.content()
                        ?.filter { it.id == reference.bundleId }
                        ?.let { BundleMatcher.matches(it, issueSet, true) }
                        ?: false
            }
        }

        val hasMatchingBundles =
                bundleRepository.products.value?.content()?.let {
                    ProductMatcher.matches(it, issueSet, bundleRepository.bundles.value.dataOrNull(), true)
                } == true ||
                        bundleRepository.activeBundles.value?.content()?.let {
                            BundleMatcher.matches(it, issueSet, true)
                        } == true ||
                        bundleMatched
        val isPlatform = serviceInfo?.isPlatformUser ?: false
        // Any non-empty access code in the configuration hides the subscribe option.
        val isFree = appConfiguration.catalog.accessCode.isNotEmpty()

        return !isLocked &&
                !refreshing &&
                !isComics &&
                !isEvent &&
                !isPaid &&
                !hasMatchingBundles &&
                !isPlatform &&
                !isFree
    }

    /**
     * Refreshes bundle data and runs block once, on the main thread, the first time the combined
     * products and active-bundles resource is successful. combineLatest waits until both sources
     * have emitted.
     */
    fun runWhenLoaded(block: () -> Unit) {
        val repository = bundleRepository

        try {
            // Clearing first drops any earlier pending block, so only the latest caller's block
            // waits.
            loadingSubscriptions.clear()
            var pendingAction: (() -> Unit)? = block
            repository.refresh()

            Observable.combineLatest(
                            repository.products,
                            repository.activeBundles,
                            BiFunction { res1: Resource<List<Product>>,
                                         res2: Resource<List<Bundle>> ->
                                res1.combineWith(res2)
                            }
                    )
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { result ->
                        if (result.isSuccess()) {
                            pendingAction?.invoke()
                            // Nulling the action makes later successful emissions no-ops, so the
                            // block runs at most once per call.
                            pendingAction = null
                        }
                    }
                    .also { loadingSubscriptions.add(it) }
        } catch (e: Exception) {
            Logger.instance.d(e)
            // If setting up the observation throws, the block runs immediately rather than never.
            block()
        }
    }

    /**
     * Picks the publication with the latest latestIssueDate. With issue dates on day 3 and day 7,
     * the day-7 publication wins. A failed or empty resource leaves cid unchanged.
     */
    private fun handleNewspapers(resource: Resource<List<Publication>>) {
        if (resource is Resource.Success && resource.data.isNotEmpty()) {
            cid = resource.data
            .sortedWith(compareByDescending { it.latestIssueDate })
            .first()
            .cid
            ?.also { loadPublication(it) }
        }
    }

    /**
     * With a known cid the publication loads directly. Otherwise the current service's local store
     * is queried for latest issue dates. With neither a cid nor a current service, nothing
     * happens.
     */
    fun loadLatestNewspapers() {
        cid?.let { loadPublication(it) }
                ?: ServiceHelper.getCurrentService()?.let { service ->
                    val filter = NewspaperFilter(NewspaperFilter.Mode.LatestIssueDates)
                            .apply {
                                setSort(NewspaperFilter.SortMode.Date)
                                setService(service)
                                setLimit(limit)
                                setCountry(service.getCountry())
                                localOnly = true
                            }
                    // The loader may answer through the callback, through its return value, or
                    // both. Each resource received is passed to handleNewspapers.
                    LocalStoreContract(null).load(filter) { resource ->
                        this.handleNewspapers(resource)
                    }?.let { handleNewspapers(it) }
                }
    }
}
