/*
 * Drives the home screen's loading flag and navigation state from event-bus events. Two
 * subscriptions made at construction handle login requests and subscription changes on the main
 * thread. Both can end in a HubUiState.Reload, and a login request first checks the service's
 * catalog. Every subscription, including the wait made for each login, goes into one
 * CompositeDisposable that onCleared clears.
 */
package app.publications

import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import bus.EventBus
import app.catalog2.CatalogManager
import app.catalog2.CatalogManager2
import events.LoginEvent as CatalogSubscriptionEvent
import app.events.LoginRequestEvent
import app.events.SubscriptionChangedEvent
import app.providers.AppConfiguration
import com.evsanor.android.core.Service

class HomeViewModel(
    private val appConfiguration: AppConfiguration,
) : ViewModel() {
    /**
     * Holds every subscription this model makes so that onCleared can drop them together.
     */
    private val disposables = io.reactivex.disposables.CompositeDisposable()
    val loading = MutableLiveData<Boolean>()
    val navigationState = MutableLiveData<HubUiState>()

    init {
        // Starts as not loading; postValue delivers the value on the main thread later.
        loading.postValue(false)
        disposables.add(
            EventBus
                .observe(LoginRequestEvent::class.java)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                    { requestEvent ->
                        val service = requestEvent.service
                        // A missing or unauthenticated service is ignored, so no reload follows.
                        if (service != null && service.isAuthenticated) {
                            checkServiceSubscription(service)
                        }

                    }
                )
        )

        disposables.add(
            EventBus
                .observe(SubscriptionChangedEvent::class.java)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                    { subEvent ->
                        navigationState.setValue(HubUiState.Reload())
                    }
                )
        )
    }

    override fun onCleared() {
        disposables.clear()
    }

    private fun checkServiceSubscription(service: Service) {
        // When no catalog manager is returned, the method ends without a reload.
        val catalogManager: CatalogManager? = CatalogManager2.obtainCatalog(service, false)
        if (catalogManager != null) {
            if (!catalogManager.isCatalogEmpty()) {
                // waits for the first subscription event, falling back to an empty one for this catalog
                val single = io.reactivex.internal.operators.flowable.FlowableElementAtSingle(
                    EventBus.observe(CatalogSubscriptionEvent::class.java), 0L,
                    CatalogSubscriptionEvent(catalogManager, emptyList<Any>())
                )
                    .observeOn(
                        io.reactivex.android.schedulers.AndroidSchedulers.mainThread()
                    )
                // Reloads only when the first event names this catalog. An event for another
                // catalog, or an error, leaves loading and navigation untouched.
                val observer = io.reactivex.internal.observers.BiConsumerSingleObserver<CatalogSubscriptionEvent> { catalogSubEvent, throwable: Throwable? ->
                    if (catalogSubEvent?.catalog == catalogManager) {
                        loading.postValue(false)
                        navigationState.setValue(HubUiState.Reload())
                    }

                }
                single.subscribe(observer)
                // Added to the shared disposables so that a pending wait is cancelled in
                // onCleared.
                disposables.add(observer)
            } else {
                // An empty catalog has nothing to wait for, so the reload is immediate.
                navigationState.setValue(HubUiState.Reload())
            }
        }
    }
}
