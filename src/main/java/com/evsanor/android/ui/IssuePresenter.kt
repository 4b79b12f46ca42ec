package com.evsanor.android.ui

import androidx.lifecycle.ViewModel
import app.di.ServiceLocator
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

    /** One-off events for the screen (IssueEvent). */
    val events: Flow<Any> = eventChannel.receiveAsFlow()

    fun sendEvent(event: Any) {
        eventChannel.trySend(event)
    }

    fun updateState(newState: IssueViewState) {
        viewState.flow.value = newState
    }

    /** Re-reads the order and the settings into the view state. */
    fun updateState() {
        val settings = state.settings
        updateState(
            viewState.flow.value.copy(
                isAutodownloadEnabled = settings.isAutodownloadEnabled,
                isCollectionBookmarked = settings.isCollectionBookmarked,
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

    /** Loads the issues of the ordered publication; ItemsUpdateLambda takes the result. */
    fun loadCatalog() {
        isRefreshing = true
        sendEvent(IssueEvent.Loading(true))
        val update = ItemsUpdateLambda(this)
        val filter = NewspaperFilter(cid = orderState.orderInfo.cid)
        val subscription = localStore.query(filter)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ publications ->
                state.issues = publications
                update.invoke(Resource.Success(publications, false))
            }, { error ->
                timber.log.Timber.e(error)
                update.invoke(Resource.Error<List<Publication>>(error.message ?: "", true))
            })
        disposables.add(subscription)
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

    /** Follows changes of the service list: a new or removed service re-reads the state. */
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
            is Action.SetAutodownload -> changeSubscription(!action.enabled, state.settings.includeSupplements) {
                state.settings.isAutodownloadEnabled = action.enabled
            }
            is Action.IncludeSupplements -> changeSubscription(!state.settings.isAutodownloadEnabled, action.enabled) {
                state.settings.includeSupplements = action.enabled
            }
            Action.OpenIssue -> sendEvent(action)
            is OrderAction.ViewClicked -> sendEvent(action)
        }
    }

    /**
     * Asks the ordered issue's service to subscribe to the publication (or to drop it, [unsubscribe])
     * with or without its supplements; [apply] records the choice once the service agreed, and the
     * screen shows the outcome.
     */
    private fun changeSubscription(unsubscribe: Boolean, includeSupplements: Boolean, apply: () -> Unit) {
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
        }, cid, unsubscribe, false, includeSupplements)
    }

    override fun onCleared() {
        disposables.dispose()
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
