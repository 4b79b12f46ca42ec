/*
 * Builds the onboarding list of publications and exposes it, along with search results, footer
 * state, dialogs and navigation, through LiveData. loadSections reads each source's current state
 * and hands each source a callback that calls loadSections again, so the whole list is rebuilt
 * from scratch whenever any source reports new data. toggleSubscription changes selectedNewspapers
 * at once and then sends the change on the io scheduler. On success NewspaperUpdateRunnable
 * publishes lastToggled; on failure SubscribeErrorHandler reverts the change and shows a dialog.
 * onCleared sets cleared, and both handlers check it before writing.
 */
package di

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import com.nacion2.xalokpaper2.R
import com.evsanor.android.core.catalog.CatalogFilters
import com.evsanor.android.core.catalog.NewspaperFilter
import com.evsanor.android.core.catalog.Publication
import com.evsanor.android.publications.model.CidFilter
import com.evsanor.android.publications.model.PubHubConfiguration
import com.evsanor.android.publications.model.PublicationsSearchResult
import com.evsanor.android.publications.model.Section
import com.evsanor.android.publications.model.Sort
import com.evsanor.android.publications.model.Type
import com.evsanor.android.publications.model.toNewspaperFilterSortType
import featured.FeaturedContentRepository
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import app.di.ServiceLocator
import model.ListItem
import model.NavigationEvent
import state.PublicationsScreen
import state.PublicationsState
import io.reactivex.internal.operators.completable.CompletableFromPublisher
import io.reactivex.internal.operators.flowable.FlowableFromObservable
import app.publications.search.CatalogLoader
import app.publications.search.NewspaperCatalogCache
import app.publications.search.PublicationsLoader
import app.publications.search.SearchController
import services.CurrentService
import app.catalog.CacheStore
import app.ui2.Resource
import app.ui2.StringResolver
import ui.isLoading

class PublicationsViewModel(
    val resources: StringResolver,
    featuredContentRepository: FeaturedContentRepository
) : ViewModel() {

    var pendingTitle: String? = null
    /**
     * Compared with the two edit-mode strings in updateFooterState to set the footer's edit flag.
     */
    var mode: String? = null
    /**
     * Set only in onCleared; the asynchronous handlers check it before touching LiveData.
     */
    var cleared: Boolean = false
    /**
     * Holds the subscription requests started by toggleSubscription, so that onCleared can dispose
     * any that are unfinished.
     */
    val disposables = CompositeDisposable()

    val subscriptionsSource = CatalogLoader()
    /**
     * Queried with a filter and a callback by loadSections and fetchAndAppendFilter; emptied by
     * resetState.
     */
    val catalogRepository = NewspaperCatalogCache(null)
    val newspaperSource = SearchController(featuredContentRepository = featuredContentRepository)
    val categoriesSource = PublicationsLoader()

    /**
     * The built list: Success with rows, Error when nothing is loading and nothing was found,
     * otherwise Loading.
     */
    val items: MutableLiveData<Resource<List<ListItem<*>>>> = MutableLiveData()
    /**
     * Each search result is turned into publication rows by SearchResultsMapper.
     */
    val searchResults: LiveData<Resource<List<ListItem<*>>>> =
        newspaperSource.results.map(SearchResultsMapper)
    val lastToggled: MutableLiveData<Publication> = MutableLiveData()
    val dialogState: MutableLiveData<app.ui2.ErrorEvent> = MutableLiveData()
    val screen: MutableLiveData<PublicationsScreen> = MutableLiveData()
    val footerState: MutableLiveData<PublicationsState> = MutableLiveData()

    val navigationEvents: MutableLiveData<NavigationEvent> = MutableLiveData()
    /**
     * Subscribed publications as the UI shows them. SubscriptionsLoadedCallback replaces the
     * contents, toggleSubscription changes them ahead of the request, and SubscribeErrorHandler
     * reverts them. When the set is empty the footer is Pending.
     */
    val selectedNewspapers: HashSet<Publication> = hashSetOf()

    /**
     * Drops the cached catalog, returns both loaders to an empty and non-refreshing state, and
     * calls cancelPending on the search controller, so the next loadSections starts without
     * earlier data.
     */
    fun resetState(): Unit {
        catalogRepository.clear()

        categoriesSource.disposables.clear()
        categoriesSource.state = Resource.Empty()
        categoriesSource.reloadRequested = false

        subscriptionsSource.disposables.clear()
        subscriptionsSource.state = Resource.Empty(false)
        subscriptionsSource.refreshing = false

        newspaperSource.cancelPending()
    }

    /**
     * Rebuilds the list from whatever each source holds right now, using fresh local lists on
     * every call, so it can safely run again each time a callback fires. catalogSnapshot removes
     * duplicates: a publication already shown higher up is left out of every later section.
     */
    fun loadSections(): Unit {
        val catalogSnapshot = hashSetOf<Publication>()
        val sectionItems = mutableListOf<ListItem<*>>()
        var hasBlockingLoad = false

        // This lookup decides only whether the subscribed set is still loading. Its data reaches
        // selectedNewspapers through SubscriptionsLoadedCallback.
        val subscribedSvc = CurrentService.get()
        val subscribedResult = subscribedSvc?.let { svc ->
            val filter = CatalogFilters.servicesFilter(listOf(svc))
            catalogRepository.getCatalog(filter, SubscriptionsLoadedCallback(this@PublicationsViewModel))
        }
        // While this lookup is loading the result stays Loading, even when rows are ready.
        if (subscribedResult is Resource.Loading) hasBlockingLoad = true

        // If the subscriptions list is not empty, it goes first under a Big header. Its
        // publications are added to catalogSnapshot so the sections below do not repeat them.
        val onboardingSvc = CurrentService.get()
        val subscribedData = onboardingSvc?.let {
            val result = subscriptionsSource.load(SubscribedFetchCallback(this@PublicationsViewModel))
            val subList = result.data ?: emptyList()
            if (subList.isNotEmpty()) {
                catalogSnapshot.addAll(subList)
                val header = resources.getString(R.string.oem_subscribed_newspapers_header)
                sectionItems.add(ListItem.Header(header, "", ListItem.HeaderStyle.Big))
                subList.forEach { pub -> sectionItems.add(ListItem.PublicationItem(pub)) }
            }
            result
        }
        // Used only to choose between Error and Loading when there is nothing to show.
        val subscribedLoading = subscribedData.isLoading()

        // Keeps only the four section types handled below, in their configured order. If none
        // remain, it uses one Section built with Sort.Order and default values.
        val oemSections = PubHubConfiguration.pubHubConfiguration.items.filter { sec ->
            sec.type in listOf(Type.All, Type.Categories, Type.TopMagazines, Type.TopNewspapers)
        }.takeIf { it.isNotEmpty() } ?: listOf(Section(sort = Sort.Order))

        val nestedItems = mutableListOf<ListItem<*>>()
        // Set when a section stopped the walk because its data is still loading
        var sectionsLoading = false

        // Sections are walked in order, and the walk stops at the first one still loading. Because
        // catalogSnapshot removes duplicates in walk order, building later sections first would
        // make their rows shift once the earlier section's data arrives.
        for (section in oemSections) {
            val sortType = section.sort.toNewspaperFilterSortType()
            val blocking: Boolean = when (section.type) {
                Type.All -> {
                    val filter = CatalogFilters.defaultFilter().apply {
                        // The cid list comes from a comma-separated string: "12,40" gives ["12",
                        // "40"]. Any other CidFilter, or a null cid, gives an empty list.
                        cids = (section.cidFilter as? CidFilter.Cid)?.cid?.split(",") ?: emptyList()
                        setSortMode(sortType)
                        title = section.title ?: ""
                        isOnboarding = true
                        isOnboardingSection = true
                    }
                    fetchAndAppendFilter(nestedItems, catalogSnapshot, filter)
                }
                Type.Categories -> {
                    // The categories fetch blocks the walk while its state is Loading. Once the
                    // categories are in, each one becomes its own section, and the inner loop
                    // stops at the first category whose catalog is still loading.
                    categoriesSource.load(CategoriesReloadCallback(this@PublicationsViewModel))
                    val categoryList = categoriesSource.state.data
                    var catBlocking = categoriesSource.state is Resource.Loading
                    if (!categoryList.isNullOrEmpty()) {
                        val defaultSort = section.sort.toNewspaperFilterSortType()
                        // The section sort orders the categories themselves. Each category's
                        // publications use subConfig's sort when it is present, and the section
                        // sort otherwise.
                        val subSort = section.subConfig?.sort?.toNewspaperFilterSortType() ?: defaultSort
                        for (category in CatalogFilters.sortCategories(categoryList, defaultSort)) {
                            val filter = CatalogFilters.categoryFilter(category, subSort).apply {
                                isOnboarding = true; isOnboardingSection = true
                            }
                            catBlocking = fetchAndAppendFilter(nestedItems, catalogSnapshot, filter)
                            if (catBlocking) break
                        }
                    }
                    catBlocking
                }
                Type.TopMagazines -> {
                    val filter = CatalogFilters.topMagazinesFilter(sortType).apply { isOnboarding = true; isOnboardingSection = true }
                    fetchAndAppendFilter(nestedItems, catalogSnapshot, filter)
                }
                Type.TopNewspapers -> {
                    val filter = CatalogFilters.topNewspapersFilter(sortType).apply { isOnboarding = true; isOnboardingSection = true }
                    fetchAndAppendFilter(nestedItems, catalogSnapshot, filter)
                }
                else -> continue
            }
            if (blocking) {
                sectionsLoading = true
                break
            }
        }

        // Section rows come after the subscribed block.
        sectionItems.addAll(nestedItems)

        // Success needs the subscribed lookup to be finished and at least one row to exist; it
        // then gets a Top greeting header at index 0. Error is chosen only when nothing is loading
        // and there are no rows. Any other case is Loading; for example, with the subscribed
        // lookup still running and ten rows ready, the result is still Loading.
        val finalItems: Resource<List<ListItem<*>>> = when {
            !hasBlockingLoad && sectionItems.size > 0 -> {
                val greeting = resources.getString(R.string.oem_onboarding_header)
                sectionItems.add(0, ListItem.Header(greeting, "", ListItem.HeaderStyle.Top))
                Resource.Success<List<ListItem<*>>>(sectionItems, false)
            }
            !hasBlockingLoad && !subscribedLoading && !sectionsLoading -> {
                val errorMsg = resources.getString(R.string.error_contacting_server)
                Resource.Error(errorMsg, retryable = true)
            }
            else -> Resource.Loading()
        }

        items.value = finalItems
        // The footer depends on whether items has data, so it is recomputed after every rebuild.
        updateFooterState()
    }

    /**
     * Fetches the filter's catalog for the current service and appends a header plus only the
     * publications not already in catalogSnapshot; if every one is a duplicate, nothing is
     * appended. The list passed in is loadSections' nestedItems, so the first section header there
     * is Big and later ones are Normal, whatever the subscribed block holds. Only Featured filters
     * get the recommended subheading. Returns whether the lookup is still loading, which
     * loadSections uses to stop its walk.
     */
    private fun fetchAndAppendFilter(
        sectionItems: MutableList<ListItem<*>>,
        catalogSnapshot: HashSet<Publication>,
        filter: NewspaperFilter
    ): Boolean {
        val svc = ServiceLocator.getInstance().serviceManager.currentService
        var result: Resource<List<Publication>>? = null
        // With no current service nothing is fetched and result stays null.
        if (svc != null) {
            filter.setService(svc)
            result = catalogRepository.getCatalog(filter, FilteredFetchCallback(this@PublicationsViewModel))
            val pubs = result?.data ?: emptyList()
            val newPubs = pubs.filterNot { catalogSnapshot.contains(it) }
            if (newPubs.isNotEmpty()) {
                catalogSnapshot.addAll(newPubs)
                val header = when (filter.type) {
                    NewspaperFilter.Mode.Featured -> resources.getString(R.string.oem_recommended_newspaper_header)
                    else -> ""
                }
                val headerStyle = if (sectionItems.isEmpty()) ListItem.HeaderStyle.Big else ListItem.HeaderStyle.Normal
                sectionItems.add(ListItem.Header(filter.title, header, headerStyle))
                newPubs.forEach { pub -> sectionItems.add(ListItem.PublicationItem(pub)) }
            }
        }
        return result.isLoading()
    }

    /**
     * The direction comes from the current contents of selectedNewspapers: a selected publication
     * is unsubscribed and any other is subscribed. The subscribe argument is only passed on to the
     * error handler for its retry.
     */
    fun toggleSubscription(newspaper: Publication, subscribe: Boolean) {
        val svc = ServiceLocator.getInstance().serviceManager.currentService ?: return
        val wasSubscribed = selectedNewspapers.contains(newspaper)
        val doSubscribe = !wasSubscribed

        // The set and the footer change before the request runs; on failure SubscribeErrorHandler
        // restores the state recorded in wasSubscribed.
        if (doSubscribe) selectedNewspapers.add(newspaper)
        else selectedNewspapers.remove(newspaper)
        updateFooterState()

        // The request runs on the io scheduler and its handlers run on the main thread, because
        // both handlers set LiveData values, which LiveData allows only on the main thread.
        val subscribeOp = CompletableFromPublisher(
            FlowableFromObservable(
                CacheStore().subscribe(svc, newspaper, doSubscribe)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .toObservable<Any>()
            )
        ).subscribe(
            NewspaperUpdateRunnable(this@PublicationsViewModel, newspaper),
            Consumer(SubscribeErrorHandler(this@PublicationsViewModel, newspaper, wasSubscribed, subscribe))
        )

        disposables.add(subscribeOp)
    }

    /**
     * The footer is Pending when nothing is selected and Done when at least one publication is.
     * This applies only on the Publications screen once items carries data; otherwise the footer
     * is Idle. isEdit is true for either edit-mode string.
     */
    fun updateFooterState() {
        val screenVal = screen.value
        val hasItems = items.value?.data != null
        val isEdit = mode == "MODE_EDIT_PUBLICATIONS" || mode == "MODE_EDIT_INTERESTS"

        val newFooter = if (screenVal == PublicationsScreen.Publications && hasItems) {
            if (selectedNewspapers.isEmpty()) {
                PublicationsState.Pending(isEdit)
            } else {
                PublicationsState.Done(isEdit)
            }
        } else PublicationsState.Idle

        // Writes only when the new state differs, by equals, from the current one, so observers
        // are not notified again with an equal state.
        if (newFooter != footerState.value) footerState.value = newFooter
    }

    /**
     * On the search screen, back leaves the search: it cancels it, resets the filter to the
     * default, empties the results and returns to Publications. On other screens it emits a Back
     * event whose active flag is true when the footer is Pending.
     */
    fun onBackPressed() {
        if (screen.value == PublicationsScreen.PublicationsSearch) {
            newspaperSource.cancelSearch()
            newspaperSource.filter = CatalogFilters.defaultFilter()
            // Sets Empty only when the results are not already Empty, which avoids a repeated
            // emission.
            if (newspaperSource.results.value !is Resource.Empty) {
                newspaperSource.results.value = Resource.Empty()
            }
            screen.value = PublicationsScreen.Publications
            updateFooterState()
        } else {
            navigationEvents.value = NavigationEvent.Back(
                destination = "DESTINATION_SCREEN_BACK",
                active = footerState.value is PublicationsState.Pending
            )
        }
    }

    /**
     * cleared is set before anything is disposed, so any handler that still runs afterwards skips
     * its LiveData writes.
     */
    override fun onCleared() {
        cleared = true
        disposables.clear()
        newspaperSource.cancelPending()
        resetState()
    }

    /**
     * Keeps the resource's status and passes to withData either the publication rows or null, when
     * result.data or its newspapers data is null.
     */
    private object SearchResultsMapper : (Resource<PublicationsSearchResult>) -> Resource<List<ListItem<*>>> {
        override fun invoke(result: Resource<PublicationsSearchResult>): Resource<List<ListItem<*>>> {
            val newspapers = result.data?.newspapers?.data
            return if (newspapers != null) {
                result.withData<List<ListItem<*>>>(newspapers.map { news -> ListItem.PublicationItem(news) }) as Resource<List<ListItem<*>>>
            } else {
                result.withData<List<ListItem<*>>>(null) as Resource<List<ListItem<*>>>
            }
        }
    }
}
