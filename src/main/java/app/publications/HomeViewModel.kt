package app.publications

import androidx.lifecycle.ViewModel
import androidx.lifecycle.b0_2
import bus.EventBus
import app.catalog2.CatalogManager
import app.catalog2.CatalogManager2
import app.events.CatalogSubscriptionEvent
import app.events.LoginRequestEvent
import app.events.SubscriptionChangedEvent
import app.providers.AppConfiguration
import com.evsanor.android.core.Service

/**
 * Drives hub navigation. It emits Reload after login-triggered subscription checks and after any
 * subscription change.
 */
class HomeViewModel(
    private val appConfiguration: AppConfiguration,
) : ViewModel() {
    private val disposables = jv.a_2()
    val loading = b0_2<Boolean>()
    val navigationState = b0_2<HubUiState>()

    init {
        loading.k(false)
        disposables.c(
            EventBus
                .observe(LoginRequestEvent::class.java)
                .i(iv.a_2.a())
                .j(
                    { requestEvent ->
                        val service = requestEvent.service
                        // Only a non-null, authenticated service triggers the subscription check.
                        // Other login requests are ignored.
                        if (service != null && service.isAuthenticated) {
                            checkServiceSubscription(service)
                        }

                    }
                )
        )

        disposables.c(
            EventBus
                .observe(SubscriptionChangedEvent::class.java)
                .i(iv.a_2.a())
                .j(
                    { subEvent ->
                        navigationState.l(HubUiState.Reload())
                    }
                )
        )
    }

    override fun onCleared() {
        disposables.d()
    }

    private fun checkServiceSubscription(service: Service) {
        // A null catalog ends the check: loading and navigation stay unchanged.
        val catalogManager: CatalogManager? = CatalogManager2.obtainCatalog(service, false)
        if (catalogManager != null) {
            if (catalogManager.hasNewspapers()) {
                // waits for the first subscription event, falling back to an empty one for this catalog
                val single = qv.h_2(
                    EventBus.observe(CatalogSubscriptionEvent::class.java),
                    CatalogSubscriptionEvent(catalogManager, emptyList())
                )
                    .j(
                        iv.a_2.a()
                    )
                // Events for another catalog, or an error, leave loading and navigation untouched.
                // Only a matching catalog clears loading and reloads.
                val observer = ov.d_2<CatalogSubscriptionEvent> { catalogSubEvent, throwable: Throwable? ->
                    if (catalogSubEvent?.catalog == catalogManager) {
                        loading.k(false)
                        navigationState.l(HubUiState.Reload())
                    }

                }
                single.a(observer)
                disposables.c(observer)
            } else {
                // A catalog without newspapers reloads at once without waiting for a subscription
                // event.
                navigationState.l(HubUiState.Reload())
            }
        }
    }
}
