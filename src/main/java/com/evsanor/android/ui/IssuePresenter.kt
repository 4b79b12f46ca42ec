package com.evsanor.android.ui

import androidx.lifecycle.ViewModel
import app.di.ServiceLocator
import app.publications.search.LatestIssuesRepository
import app.storage.LocalStoreContract
import app.subscriptions.SubscriptionManager
import app.ui2.Resource
import app.ui2.ServiceReachability
import com.evsanor.android.core.ServiceManager
import com.evsanor.android.core.catalog.IssueDateInfo
import com.evsanor.android.core.catalog.NewspaperFilter
import com.evsanor.android.core.catalog.Publication
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.receiveAsFlow
import orderstate.OrderViewState

/**
 * The view model behind the order screen (OrderFragment): what is ordered (orderState), the
 * publication's issues and their settings (state), the screen's rendered state (viewState) and
 * one-off events (IssueEvent). Scoped to the fragment, so it outlives view recreation.
 */
class IssuePresenter(
    val serviceManager: ServiceManager = ServiceLocator.getInstance().getServiceManager(),
    val serviceListProvider: ServiceReachability = ServiceLocator.getInstance().serviceReachability,
    val localStore: LocalStoreContract = ServiceLocator.getInstance().getLocalStore(),
) : ViewModel() {

    /** What the screen shows: the button and the menu's switches. */
    data class IssueViewState(
        val buttonText: String? = null,
        val buttonTag: String? = null,
        val isAutodownloadEnabled: Boolean = false,
        val isAutodownloadChecked: Boolean = false,
        val isCollectionBookmarked: Boolean = false,
        val isLoading: Boolean = false,
        val showProgress: Boolean = false,
        /** The publication's title. */
        val title: String? = null,
        /** The days that have an issue, for the calendar, and the chosen one. */
        val issueDates: List<IssueDateInfo> = emptyList(),
        val selectedDate: IssueDateInfo? = null,
    )

    /** Holder of the rendered state; flow.value is the current one. */
    class ViewStateHolder {
        val flow = MutableStateFlow(IssueViewState())
    }

    /** The publication's stored settings and the chosen issue. */
    class IssueSettings {
        var isAutodownloadEnabled = false
        var isCollectionBookmarked = false
        var includeSupplements = false
        var selectedDate: IssueDateInfo? = null
    }

    /** The publication's issues and their settings. */
    class IssueState {
        val settings = IssueSettings()
        var issueDates: List<IssueDateInfo> = emptyList()
        var issues: List<Publication> = emptyList()
    }

    /** Who listens to the order screen's results; cleared when the view goes. */
    class ListenerRegistry {
        val listeners: MutableList<Any> = ArrayList()

        fun clear() {
            listeners.clear()
        }
    }

    /** What the screen asks of the view model. */
    sealed class Action {
        /** The progress indicator is shown or hidden. */
        data class ShowProgress(val show: Boolean) : Action()

        /** A screen started for a result came back with one (an order or payment was made). */
        object ResultReceived : Action()

        /** The order helper reported a changed order. */
        object OrderUpdated : Action()

        /** A day was picked in the issue calendar. */
        data class SelectDate(val date: IssueDateInfo) : Action()

        /** The calendar's "latest": the newest issue is chosen. */
        object SelectLatest : Action()

        /** Auto download of the publication's new issues is turned on or off. */
        data class SetAutodownload(val enabled: Boolean) : Action()

        /** The publication's supplements are taken into its auto downloads, or no longer. */
        data class IncludeSupplements(val enabled: Boolean) : Action()

        /** The screen asks for the chosen issue to be opened (open, listen, payment options). */
        object OpenIssue : Action()
    }

    /** The outcome of a load, reduced into the view state. */
    sealed class Result {
        object Loading : Result()
        object Loaded : Result()
    }

    val viewState = ViewStateHolder()

    /** The latest rendered state. */
    val uiState: StateFlow<IssueViewState>
        get() = viewState.flow

    val state = IssueState()

    val orderState = OrderViewState()

    val listenerRegistry = ListenerRegistry()

    val disposables = CompositeDisposable()

    /** The recently read issues; null until the first bind loaded them. */
    var recentNewspapers: List<Publication>? = null

    private var servicesObserved = false

    /** A catalog load is running. */
    var isRefreshing = false

    private val eventChannel = Channel<Any>(Channel.UNLIMITED)

    /**
     * The publication's issues (get-issue-dates), one dated Publication each, newest first; each
     * load asks a new one, so a load that found no catalog yet does not hold back the next.
     */
    private var issuesRepository = LatestIssuesRepository()

    /**
     * One-off events for the screen: the actions that go on with the order (each tries to submit
     * it) and the errors of subscription changes, which the screen shows. The other IssueEvents
     * are not among them: a load's outcome is in the view state.
     */
    val events: Flow<Any> = eventChannel.receiveAsFlow().filter { it !is IssueEvent || it is IssueEvent.ShowError }

    fun sendEvent(event: Any) {
        eventChannel.trySend(event)
    }

    fun updateState(newState: IssueViewState) {
        viewState.flow.value = newState
    }

    /**
     * Re-reads the order and the settings into the view state: the publication's title, its issue
     * days and the chosen one, and the open button's text: Open for an issue My Library holds
     * ready, else Download (tag "open" or "download").
     */
    fun updateState() {
        val settings = state.settings
        val publication = orderState.mSelectedNewspaper
        val date = orderState.orderInfo.dateInfo?.date
        val item = if (publication == null || date == null) null
        else ServiceLocator.getInstance().getMyLibraryStore().findByIdAndDate(publication.cid, date)
        val open = item != null && item.isReady()
        val context = ServiceLocator.getInstance().context
        updateState(
            viewState.flow.value.copy(
                isAutodownloadEnabled = settings.isAutodownloadEnabled,
                isCollectionBookmarked = settings.isCollectionBookmarked,
                title = publication?.title,
                issueDates = state.issueDates,
                selectedDate = orderState.orderInfo.dateInfo,
                buttonText = if (publication == null) null
                else context.getString(if (open) com.nacion2.xalokpaper2.R.string.menu_issue_open else com.nacion2.xalokpaper2.R.string.btn_download),
                buttonTag = if (publication == null) null else if (open) "open" else "download",
            )
        )
    }

    /** Publishes the stored bookmark flag to the menu. */
    fun updateMenuState() {
        updateState(viewState.flow.value.copy(isCollectionBookmarked = state.settings.isCollectionBookmarked))
    }

    /** Reads whether the publication has a subscription (auto download) with its service. */
    fun loadSubscriptionInfo() {
        val service = orderState.service ?: serviceManager.getActiveService() ?: return
        val subscribed = SubscriptionManager.findSubscription(service, orderState.orderInfo.cid) != null
        state.settings.isAutodownloadEnabled = subscribed
        updateState(viewState.flow.value.copy(isAutodownloadEnabled = subscribed, isAutodownloadChecked = subscribed))
    }

    /** The chosen issue becomes the one ordered. */
    fun setSelectedDate(date: IssueDateInfo) {
        state.settings.selectedDate = date
        orderState.orderInfo.dateInfo = date
    }

    /**
     * Picks the publication of the selected issue from the loaded issues and updates the state;
     * [force] re-reads the subscription too.
     */
    fun refreshIssue(force: Boolean) {
        val selected = state.settings.selectedDate
        val index = if (selected == null) -1 else state.issueDates.indexOf(selected)
        if (index >= 0 && index < state.issues.size) {
            orderState.mSelectedNewspaper = state.issues[index]
            orderState.orderInfo.dateInfo = selected
        } else if (orderState.mSelectedNewspaper == null) {
            orderState.mSelectedNewspaper = state.issues.firstOrNull()
        }
        if (force) loadSubscriptionInfo()
        updateState()
    }

    /**
     * Loads the issues of the ordered publication from its service (get-issue-dates, each issue a
     * dated copy of the publication); ItemsUpdateLambda takes the result.
     */
    fun loadCatalog() {
        val service = orderState.service ?: serviceManager.getActiveService() ?: return
        // The issue the screen was opened for (its route's date) is the chosen one until another is picked.
        if (state.settings.selectedDate == null) state.settings.selectedDate = orderState.orderInfo.dateInfo
        isRefreshing = true
        sendEvent(IssueEvent.Loading(true))
        val update = ItemsUpdateLambda(this)
        issuesRepository.clear()
        issuesRepository = LatestIssuesRepository()
        issuesRepository.loadFirstPage(Pair(service, orderState.orderInfo.cid)) { issues ->
            if (issues is app.ui2.Resource.Success) state.issues = issues.data
            update.invoke(issues)
        }
    }

    /** Loads the recently read issues, unless the bind already did. */
    fun loadRecentIssues() {
        if (recentNewspapers != null) return
        val filter = NewspaperFilter(NewspaperFilter.Mode.Recently)
        recentNewspapers = localStore.query(filter).blockingGet()
    }

    /** Reads the payment state of the ordered issue's service into the order. */
    fun loadPaymentOptions() {
        val service = orderState.service ?: serviceManager.getActiveService()
        orderState.orderInfo.service = service
        if (orderState.services == null) orderState.services = serviceListProvider.getServices(false)
    }

    /**
     * Follows changes of the service list: a new or removed service re-reads the state; and the
     * subscriptions (subscribeToFavoriteChanges).
     */
    fun observeServices() {
        // Each view bind calls this; one observer serves the view model's whole life.
        if (servicesObserved) return
        servicesObserved = true
        val observer = object : android.database.DataSetObserver() {
            override fun onChanged() {
                orderState.services = serviceListProvider.getServices(false)
                updateState()
            }
        }
        serviceManager.registerObserver(observer)
        disposables.add(io.reactivex.disposables.Disposables.fromAction { serviceManager.unregisterObserver(observer) })
        subscribeToFavoriteChanges()
    }

    /** Follows the subscriptions, so the bookmark and auto download flags stay current. */
    fun subscribeToFavoriteChanges() {
        val subscription = SubscriptionManager.subscriptionsSubject
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ loadSubscriptionInfo() }, { timber.log.Timber.e(it) })
        disposables.add(subscription)
    }

    fun reduce(result: Result) {
        when (result) {
            Result.Loading -> updateState(viewState.flow.value.copy(isLoading = true))
            Result.Loaded -> updateState(viewState.flow.value.copy(isLoading = false))
        }
    }

    fun dispatch(action: Action) {
        when (action) {
            is Action.ShowProgress -> updateState(viewState.flow.value.copy(showProgress = action.show))
            Action.ResultReceived -> loadCatalog()
            Action.OrderUpdated -> updateState()
            is Action.SelectDate -> {
                setSelectedDate(action.date)
                refreshIssue(false)
                sendEvent(action)
            }
            Action.SelectLatest -> {
                state.issueDates.maxByOrNull { it.date?.time ?: Long.MIN_VALUE }?.let { latest ->
                    setSelectedDate(latest)
                    refreshIssue(false)
                    sendEvent(action)
                }
            }
            is Action.SetAutodownload -> changeSubscription(!action.enabled, action.enabled, state.settings.includeSupplements) {
                state.settings.isAutodownloadEnabled = action.enabled
            }
            is Action.IncludeSupplements -> changeSubscription(!state.settings.isAutodownloadEnabled, state.settings.isAutodownloadEnabled, action.enabled) {
                state.settings.includeSupplements = action.enabled
            }
            Action.OpenIssue -> sendEvent(action)
            is OrderAction.ViewClicked -> sendEvent(action)
        }
    }

    /**
     * Asks the ordered issue's service to drop the publication's subscription ([unsubscribe]) and to
     * order it again ([createOrder]: create-order2) with or without its supplements; [apply] records the choice once the service agreed, and the
     * screen shows the outcome.
     */
    private fun changeSubscription(unsubscribe: Boolean, createOrder: Boolean, includeSupplements: Boolean, apply: () -> Unit) {
        val service = orderState.service ?: serviceManager.getActiveService() ?: return
        val cid = orderState.orderInfo.cid
        updateState(viewState.flow.value.copy(showProgress = true))
        SubscriptionManager.startRefresh(service, object : SubscriptionManager.SubscriptionCallback {
            override fun onSuccess() {
                apply()
                updateState(viewState.flow.value.copy(showProgress = false))
                updateState()
                sendEvent(IssueEvent.Completed)
            }

            override fun onError(error: String) {
                updateState(viewState.flow.value.copy(showProgress = false))
                updateState()
                sendEvent(IssueEvent.ShowError(error))
            }
        }, cid, unsubscribe, createOrder, includeSupplements)
    }

    override fun onCleared() {
        disposables.dispose()
        issuesRepository.clear()
        listenerRegistry.clear()
        eventChannel.close()
    }

    companion object {
        /** A load ended: the refresh is over and the loading state goes away. */
        @JvmStatic
        fun onResumeRefresh(viewModel: IssuePresenter) {
            viewModel.isRefreshing = false
            viewModel.reduce(Result.Loaded)
            viewModel.sendEvent(IssueEvent.Loading(false))
        }
    }
}
