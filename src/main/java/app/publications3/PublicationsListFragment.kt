/*
 * Shows the publications that match a filter passed in the fragment arguments. onViewCreated gets
 * the view model and sets it up once per filter: flags, a login listener, and the LiveData behind
 * searchResult, taken from a book, service-query or repository source. It then observes that
 * LiveData and wires up the toolbar, filter view, list and hotspot button. setViewMode rebuilds
 * the list rows from the current result, and bindPublications sends result facets to the toolbar
 * or falls back to the base class. onAttach must run first, because it supplies the view model
 * factory and the hotspot controller.
 */
package app.publications3

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import bus.EventBus
import app.di.AppComponent2
import app.di.GlobalHolder
import app.di.ServiceLocator
import events.LoginEvent
import app.mirovik.MirovikController
import filters.FilterItem
import app.hub.ViewMode
import app.nav.FilterNavigator
import app.publications.FilterSource
import app.publications.HubItemsMapperLambda
import app.publications.LoadCoBrandingCoroutine
import app.publications.MultiTaskRunnable
import app.publications.PublicationsHubViewModel2
import app.publications.RefreshPublicationRunnable
import app.publications.SearchResultLambda
import app.publications.SearchResultVM
import app.publications.load
import app.publications.ServiceSelectedHandler
import app.toolbar.ToolbarBinder
import app.ui.widgets.HubMode
import app.ui.widgets.setLoadingState
import app.ui2.Resource
import com.evsanor.android.core.Service
import com.evsanor.android.core.catalog.NewspaperFilter
import com.evsanor.android.core.mirovik.ui.HotSpotFloatingButton
import com.evsanor.android.publications.adapter.PublicationsListAdapter
import com.evsanor.android.publications.model.HubItemView
import com.evsanor.android.publications.view.PublicationsFilterView
import com.evsanor.android.publications.view.PublicationsListToolbar
import com.evsanor.android.publications.view.PublicationsListView
import com.evsanor.android.view.LoadingStatusView
import com.nacion2.xalokpaper2.R

class PublicationsListFragment : BaseHubFragment() {

    /**
     * Set in onAttach from the app component; onViewCreated needs it to build the view model.
     */
    lateinit var viewModelProvider: ViewModelProvider.Factory
    lateinit var mirovikController: MirovikController
    /**
     * Cleared in onDestroyView; callers go through ?. so list updates after that do nothing.
     */
    var publicationsListView: PublicationsListView? = null
    var hotSpotButton: HotSpotFloatingButton? = null
    /**
     * Assigned in onViewCreated; getQuery, getModel, bindPublications and setViewMode throw
     * UninitializedPropertyAccessException if called earlier.
     */
    lateinit var viewModel: PublicationsHubViewModel2
    @JvmField var viewMode: ViewMode = ViewMode.Grid

    /**
     * With no result or an Empty one, the base class binds. Otherwise the toolbar gets the
     * result's facets, and the list only when canScrollMore. Nothing happens if the result carries
     * no data.
     */
    override fun bindPublications(
        list: List<FilterItem>?,
        canScrollMore: Boolean
    ) {
        val vmResult = viewModel.searchResult.value
        if (vmResult is Resource.Empty || vmResult == null) {
            super.bindPublications(list, canScrollMore)
        } else {
            val vmData = vmResult.data
            if (vmData != null) {
                // HOME is chosen when the parent's arguments merely contain an IS_HOME key; its
                // value is not read.
                toolbar?.bind(
                    getModel(),
                    vmData.title,
                    vmData.categories,
                    vmData.countries,
                    vmData.languages,
                    vmData.types,
                    if (canScrollMore) list else null,
                    if (parentFragment?.arguments?.containsKey("IS_HOME") == true) HubMode.HOME else HubMode.EXPLORE,
                    vmData.regions,
                    vmData.sections ?: emptyList(),
                    vmData.expanded
                )
            }
        }
    }


    override fun onSearchCleared() {
        //do nothing
    }

    override fun getQuery(): String? {
        return viewModel.currentQuery
    }

    override fun getModel(): FilterSource {
        return viewModel
    }

    /**
     * Stores the mode, then acts only when a view exists and the result is neither null nor Empty.
     * Success results rebuild the list, and any result at offset 0 also updates the loading view.
     */
    fun setViewMode(viewMode: ViewMode) {
        this.viewMode = viewMode
        val view = view
        val result = viewModel.searchResult.value
        if (view != null && result != null && result !is Resource.Empty) {
            if (result is Resource.Success) {
                // A missing adapter, or one of another type, leaves no kept rows.
                val adapter = publicationsListView?.itemsRecycler?.adapter as? PublicationsListAdapter
                // the co-branding row (type 16) is rebuilt from the current result
                // (the old result's publications go: the new result brings its own)
                val rows = adapter?.currentList?.filterTo(ArrayList()) {
                    (it as HubItemView).type != 16 && it !is HubItemView.Publication
                } ?: ArrayList()
                // The co-branding row is added only when the result has co-branding data.
                val cb = result.data?.coBranding
                val rowsWithCoBranding = rows + (
                    cb?.let { listOf(HubItemView.CoBranding(it)) }
                        ?: emptyList<HubItemView<*>>()
                )

                // Order is new hub items, then kept rows, then co-branding: 3 hub items, 2 kept
                // rows and co-branding give 6 rows with co-branding last.
                val pubList = (result.data?.hubItems ?: emptyList<HubItemView<*>>()) + rowsWithCoBranding
                publicationsListView?.setItems(
                    pubList, viewModel.searchText, viewModel.searchRepository.filter.mode
                )
                // Opens the filter through FilterNavigator on each Success rebuild, using the
                // repository's current filter.
                FilterNavigator.openFilter(
                    requireActivity(),
                    viewModel.searchRepository.filter,
                    null
                )
                // The popup needs both an empty list and the showPopupOnMissingContent argument;
                // it can only be closed with its OK button.
                if (pubList.isEmpty() && args.getBoolean(
                        "showPopupOnMissingContent",
                        false
                    )
                ) {
                    AlertDialog.Builder(requireActivity())
                        .setCancelable(false)
                        .setMessage(getString(R.string.deeplink_content_not_found))
                        .setPositiveButton(
                            requireActivity().getString(R.string.btn_ok),
                            DialogClickListener(this)
                        )
                        .show()
                }
            }
            // Only the first page, at offset 0, updates the loading status view; a result at
            // offset 20 leaves it as it is.
            if (result.data?.offset == 0) {
                result.setLoadingState(
                    view.findViewById<LoadingStatusView>(R.id.publications_list_loading_status_view),
                    null
                )
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException if the global component is not an AppComponent2.
        val appComponent = GlobalHolder.InstanceHolder.component as AppComponent2
        viewModelProvider = appComponent.vfp2.get()
        val mirovikController = appComponent.dependencies.mirovikController()
        dagger.internal.Preconditions.checkNotNull(mirovikController)
        this.mirovikController = mirovikController
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_publications_list, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        publicationsListView = null
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to this fragment's viewModelStore, so the same view model comes back when the
        // view is recreated; the originalFilter check below then skips setting it up again.
        viewModel = ViewModelProvider(
            viewModelStore,
            viewModelProvider
        )[PublicationsHubViewModel2::class.java]
        // Without a filter argument, all setup is skipped and the view model keeps whatever state
        // it has.
        val arg = args.getParcelable<NewspaperFilter>("filter")
        if (arg != null) {
            val haveIssues = args.getBoolean("haveIssues")
            val onlyTitles = args.getBoolean("onlyTitles")
            if (viewModel.originalFilter == null) {
                // The showAll catalog setting forces mode All onto the argument before it is
                // stored as originalFilter and as the repository filter.
                if (viewModel.appConfig.catalog.showAll) {
                    arg.mode = NewspaperFilter.Mode.All
                }
                viewModel.originalFilter = arg
                val regionalEnabled = viewModel.isRegionalEnabled2
                // Regional content is on when issues were requested, when search criteria exist,
                // or when isRegionalEnabled2 is already true.
                viewModel.isRegionalEnabled = (haveIssues || viewModel.hasSearchCriteria()
                        || regionalEnabled)
                // Premium-only needs onlyTitles with isRegionalEnabled2 false.
                viewModel.isPremiumOnly = onlyTitles && !regionalEnabled
                viewModel.searchRepository.filter = arg
                // ServiceSelectedHandler handles login events on the main thread; the subscription
                // is kept in the view model's disposables.
                EventBus.instance.listen(LoginEvent::class.java)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(ServiceSelectedHandler(viewModel))
                    .also {
                        viewModel.disposables.add(it)
                    }
                // Book filters get an empty resultsState; postValue delivers Empty(false) later on
                // the main thread, not before this method returns.
                if (viewModel.isBookFilter()) {
                    viewModel.searchResult = viewModel.resultsState
                    viewModel.resultsState.postValue(
                        Resource.Empty(false)
                    )
                } else {
                    // A resolved service query loads through the pager into a new LiveData that
                    // already holds Empty(false); HubItemsMapperLambda maps each page on the main
                    // thread.
                    val serviceQuery: Pair<Service, String>? =
                        viewModel.resolveServiceQuery()
                    val loadMoreSubscriber = if (serviceQuery != null) {
                        val modelResource = MutableLiveData<Resource<SearchResultVM>>()
                        modelResource.setValue(Resource.Empty(false))
                        viewModel.searchResult = modelResource
                        val pageLoad = viewModel.pager.load(serviceQuery)
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        io.reactivex.internal.observers.LambdaObserver(HubItemsMapperLambda(viewModel, modelResource), io.reactivex.internal.functions.Functions.ON_ERROR_MISSING, io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.emptyConsumer())
                            .also {
                                pageLoad.subscribe(it)
                            }
                    } else {
                        null
                    }
                    // Without a service query, results come from the repository through
                    // SearchResultLambda, and co-branding loads on the IO dispatcher in
                    // viewModelScope.
                    if (loadMoreSubscriber == null) {
                        viewModel.searchResult = androidx.lifecycle.Transformations.map(
                            viewModel.searchRepository.results,
                            SearchResultLambda(viewModel)
                        ) as androidx.lifecycle.LiveData<Resource<SearchResultVM>>
                        viewModel.viewModelScope.launch(
                            kotlinx.coroutines.Dispatchers.IO,
                            kotlinx.coroutines.CoroutineStart.DEFAULT,
                            LoadCoBrandingCoroutine(viewModel, null)
                        )
                    }
                }

                // MultiTaskRunnable runs on the computation scheduler. On completion
                // RefreshPublicationRunnable runs on the main thread, and the observer is kept in
                // the view model's disposables.
                val refresh = io.reactivex.internal.operators.completable.CompletableFromAction(MultiTaskRunnable(0, viewModel))
                    .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                val refreshObserver = io.reactivex.internal.observers.CallbackCompletableObserver(RefreshPublicationRunnable(viewModel))
                refresh.subscribe(refreshObserver)
                viewModel.disposables.add(refreshObserver)
            }
        }
        // Calls the base implementation directly, going around this class's override.
        super.loadInitialData()
        // Applies the stored mode to whatever result the view model already holds.
        setViewMode(viewMode)
        // These observers are tied to viewLifecycleOwner, so they stop when the view is destroyed.
        viewModel.uiEventLiveData.observe(
            viewLifecycleOwner,
            Observer(UiEventHandler(this))
        )
        // Registered after searchResult was reassigned above; registering earlier would follow the
        // LiveData that was replaced.
        viewModel.searchResult.observe(
            viewLifecycleOwner,
            Observer(SearchResultHandler(this))
        )
        viewModel.coBrandingLiveData.observe(
            viewLifecycleOwner,
            Observer(CoBrandingHandler(this))
        )
        // With the hub enabled, binds once without a list: an empty result goes to the base class,
        // and otherwise the toolbar shows only facets.
        if (ServiceLocator.getInstance().appConfig.hub.enabled) {
            bindPublications(null, false)
        }
        val toolbar = view.findViewById<PublicationsListToolbar>(R.id.publications_list_toolbar)
        setupToolbar(toolbar)
        setupFilterView(view.findViewById<PublicationsFilterView>(R.id.filter_view))
        filterView?.listener = FacetSelectionHandler(this)
        publicationsListView = view.findViewById(R.id.publications_list_view)
        publicationsListView?.setHaveIssues(viewModel.isRegionalEnabled == true)
        publicationsListView?.setListener(PublicationsListListener(this))
        // Shown only when search is enabled and either the categories flag allows it or the filter
        // key starts with none of category., language., country. or books.; a key category.news
        // with the categories flag off hides it.
        toolbar.setSearchIconVisible(
            (view.resources.getBoolean(R.bool.publications_toolbar_show_search_in_categories)
                    || !viewModel.searchRepository.filter.key.startsWith("category.")
                    && !viewModel.searchRepository.filter.key.startsWith("language.")
                    && !viewModel.searchRepository.filter.key.startsWith("country.")
                    && !viewModel.searchRepository.filter.key.startsWith("books."))
                    && view.resources.getBoolean(R.bool.publications_details_search_enabled)
        )
        ToolbarBinder.bind(toolbar, SearchIconHandler(this))
        toolbar.setOnBackClickListener(BackClickHandler(this))
        view.findViewById<LoadingStatusView>(R.id.publications_list_loading_status_view)
            ?.button
            ?.setOnClickListener(SubmitClickHandler(this))

        // The toolbar's current listener is read before setDetailsListener and wrapped by
        // DetailsListenerAdapter.
        val listener = toolbar.listener
        toolbar.setDetailsListener(
            DetailsListenerAdapter(this, listener)
        )

        hotSpotButton = view.findViewById(R.id.hotSpot)
        // The listener registration is kept in subscription; the next line shows the hotspot that
        // is active now instead of waiting for a callback.
        subscription.add(mirovikController.addListener(MirovikHandler(view, this)))
        hotSpotButton?.updateHotSpot(mirovikController.activeHotspot)
    }

    override fun loadInitialData() {
        throw java.lang.NullPointerException()
    }
}
