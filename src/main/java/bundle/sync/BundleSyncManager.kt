package bundle.sync

import android.content.Context
import app.bus.EventBus
import app.catalog.ActiveBundlesLoader
import app.catalog.BundlesLoader
import app.catalog3.ServiceStateManager
import app.di.ServiceLocator
import app.events.LoginEvent
import app.events.LoginRequestEvent
import app.events.RefreshEvent
import app.events.ReloadEvent
import app.events.SubscriptionChangedEvent
import app.services.DefaultServices
import app.ui2.Resource
import app.ui2.SubscriptionsState
import app.ui2.isSuccess
import app.ui2.isTerminal
import app.viewmodel.toErrorWithContext
import bundles.UserBundleProduct
import com.evsanor.android.core.Service
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle

/**
 * Keeps bundle, purchase and subscription-filtered bundle state for the active service, reloading
 * it on login, refresh and subscription events.
 */
class BundleSyncManager(
    private val context: Context,
    private val subscriptionRepository: ServiceStateManager
) {
    private val disposables = jv.a_2()
    private var loading = false
    private var reloadRequested = false

    private val bundlesState = ew.a_2.r<Resource<List<Bundle>>>(Resource.Empty<List<Bundle>>(false))
    private val purchasesState =
        ew.a_2.r<Resource<List<UserBundleProduct>>>(Resource.Empty<List<UserBundleProduct>>(false))

    private val bundlesCache = ew.a_2.r<Resource<List<Bundle>>>(Resource.Empty<List<Bundle>>(false))

    private val pairsState =
        ew.a_2.r<Resource<List<Pair<UserBundleProduct, Bundle>>>>(Resource.Empty<List<Pair<UserBundleProduct, Bundle>>>(false))

    private var bundlesDisposable: ov.k_2<*>? = null
    private var combinedDisposable: ov.k_2<*>? = null

    private var currentService: Service? = null

    companion object {
        /**
         * Acts only once a bundle list exists. During a status load it just flags a rerun rather
         * than starting a second concurrent load.
         */
        private fun reload(manager: BundleSyncManager) {
            val service = ServiceLocator.instance.serviceManager.activeService ?: return

            val currentBundleState = manager.bundlesState.s()
            val currentBundles = currentBundleState?.getData()
            if (currentBundles != null) {
                if (manager.loading) {
                    manager.reloadRequested = true
                } else {
                    val currentState = manager.bundlesState.s()
                    val currentBundlesData = currentState?.getData()
                    // Statuses are fetched again only when no bundle has any items yet.
                    val hasItems = currentBundlesData?.any { it.items.isNotEmpty() } ?: false
                    if (!hasItems) {
                        manager.loadBundles(service, currentBundles)
                    }
                }
            }
        }
    }

    init {
        // Event subscriptions stay active for the whole lifetime of the manager.
        val disposables = jv.a_2()
        disposables.c(
            EventBus
            .listen(LoginRequestEvent::class.java)
            .i(iv.a_2.a()).j { event ->
                if (event.data.requiresRefresh) {
                    refresh()
                }
            })
        disposables.c(
            EventBus
            .listen(SubscriptionChangedEvent::class.java)
            .i(iv.a_2.a()).j { event ->
                if (currentService == event.service) {
                    // Clearing currentService makes the next refresh treat the service as new and
                    // rebuild every stream.
                    currentService = null

                    bundlesDisposable?.let { lv.b_2.dispose(it) }
                    bundlesDisposable = null

                    combinedDisposable?.let { lv.b_2.dispose(it) }
                    combinedDisposable = null

                    this.disposables.d()

                    bundlesState.c(Resource.Empty<List<Bundle>>(false))
                    purchasesState.c(Resource.Empty<List<UserBundleProduct>>(false))
                    bundlesCache.c(Resource.Empty<List<Bundle>>(false))
                    pairsState.c(Resource.Empty<List<Pair<UserBundleProduct, Bundle>>>(false))
                }
            })
        disposables.c(
            EventBus
            .listen(RefreshEvent::class.java)
            .i(iv.a_2.a()).j {
                if (currentService != null) {
                    purchasesState.c(Resource.Empty())
                    refresh()
                }
            })
        disposables.c(
            EventBus
            .listen(LoginEvent::class.java)
            .i(iv.a_2.a()).j {
                reload(this)
            })
        disposables.c(
            EventBus
            .listen(ReloadEvent::class.java)
            .i(iv.a_2.a()).j {
                reload(this)
            })
        refresh()
    }

    /**
     * Each part restarts only for a new service or when its state is terminal, so repeated calls
     * do not cancel loads in flight.
     */
    fun refresh() {
        val service = DefaultServices.current() ?: return

        val isNewService = service != currentService
        val needsBundlesRefresh = isNewService || isTerminal(bundlesState.s())
        val needsPurchasesRefresh = isNewService || isTerminal(purchasesState.s())
        // Assigned after both flags are computed, since they compare against the previous service.
        currentService = service

        if (needsBundlesRefresh) {
            // Resets load flags so a status load from an earlier refresh cannot trigger a rerun.
            loading = false
            reloadRequested = false
            bundlesState.c(Resource.Loading<List<Bundle>>())
            // Callbacks act only while the state still equals this captured value, so results from
            // a superseded refresh are ignored.
            val loadingState = bundlesState.s()
            val bundlesSingle = uv.t_2<List<Bundle>>(
                uv.p_2(BundlesLoader(service)).q(dw.a_2.c)
                .j(iv.a_2.a()),
                { emptyList<Bundle>() },
                null
            )
            val bundlesObserver = ov.g_2<List<Bundle>>({ bundles ->
                if (loadingState == bundlesState.s()) {
                    // The list is published as Loading with data; it becomes Success only after
                    // the status load succeeds.
                    bundlesState.c(Resource.Loading<List<Bundle>>(bundles))
                    loadBundles(service, bundles)
                }
            }, { throwable ->
                if (loadingState == bundlesState.s()) {
                    bundlesState.c(toErrorWithContext(context, throwable))
                }
            })
            bundlesSingle.a(bundlesObserver)
            disposables.c(bundlesObserver)
        }
        if (needsPurchasesRefresh) {
            // A fresh Loading instance serves as the token that the callbacks compare against.
            val loadingState = Resource.Loading<List<UserBundleProduct>>()
            purchasesState.c(loadingState)
            val purchasesSingle = uv.p_2(ActiveBundlesLoader(service)).q(dw.a_2.c)
                .l()
                .j(iv.a_2.a())
            val purchasesObserver = ov.g_2<List<UserBundleProduct>>({ purchases ->
                if (loadingState == purchasesState.s()) {
                    purchasesState.c(Resource.Success<List<UserBundleProduct>>(purchases, false))
                }
            }, { throwable ->
                if (loadingState == purchasesState.s()) {
                    purchasesState.c(toErrorWithContext(context, throwable))
                }
            })
            purchasesSingle.a(purchasesObserver)
            disposables.c(purchasesObserver)
        }

        val onComplete = mv.a_2.c
        val onError = mv.a_2.e

        if (needsBundlesRefresh || needsPurchasesRefresh) {
            // The previous combined stream is disposed first, so only one writes pairsState.
            combinedDisposable?.let { lv.b_2.dispose(it) }
            val combinedObserver = ov.k_2<Resource<List<Pair<UserBundleProduct, Bundle>>>>(
                { data ->
                    if (currentService == service) {
                        pairsState.c(data)
                    }
                },
                onError, onComplete
            )
            hv.m_2.e(
                bundlesState,
                purchasesState,
                ResourceCombiner
            )
                .k(iv.a_2.a())
                .d(combinedObserver)
            combinedDisposable = combinedObserver
        }

        if (isNewService) {
            bundlesDisposable?.let { lv.b_2.dispose(it) }
            val bundlesObserver = ov.k_2<Resource<Pair<SubscriptionsState, List<Bundle>>>>(
                { data ->
                    var subscriptionsLimited: List<Bundle> = emptyList()
                    val pair = data.getData()
                    val subscriptionsState = pair?.first
                    val allBundles = pair?.second

                    // Keeps each bundle that has a matching subscription bundleId, in bundle order
                    // and at most once, because of the break. Bundles 1, 2, 3 with subscriptions
                    // 3, 1, 1 give 1, 3. Otherwise the list is empty, but the resource status is
                    // kept.
                    if (isSuccess(data) && subscriptionsState != null && subscriptionsState.hasActiveSubscription() && allBundles != null) {
                        val filtered = ArrayList<Bundle>()
                        subscriptionsLimited = filtered
                        for (bundle in allBundles) {
                            for (subscription in subscriptionsState.subscriptions) {
                                if (subscription.bundleId == bundle.id) {
                                    filtered.add(bundle)
                                    break
                                }
                            }
                        }
                    }
                    if (currentService == service) {
                        bundlesCache.c(data.withData(subscriptionsLimited))
                    }
                },
                onError, onComplete
            )
            hv.m_2.e(
                subscriptionRepository.refreshService(service),
                bundlesState,
                ResourceCoalescer
            )
                .k(iv.a_2.a())
                .d(bundlesObserver)
            bundlesDisposable = bundlesObserver
        } else if (isTerminal(bundlesCache.s())) {
            // An unchanged service does not rebuild the stream; the subscription refresh is only
            // re-triggered.
            subscriptionRepository.refreshService(service)
        }
    }

    private fun loadBundles(service: Service, bundles: List<Bundle>) {
        val loadingState = bundlesState.s()
        // While loading is set, reload only records reloadRequested.
        loading = true
        reloadRequested = false
        val statusSingle = uv.p_2(BundleStatusLoader(service, this, bundles)).q(dw.a_2.b)
        .j(iv.a_2.a())
        val statusObserver = ov.g_2<Boolean>({ success ->
        if (loadingState == bundlesState.s()) {
            loading = false
            // A false result with no rerun requested leaves the state as Loading with data.
            if (success) {
                bundlesState.c(Resource.Success(bundles, false))
            } else if (reloadRequested) {
                // Reruns with the same bundles. The captured state still matches, so the rerun
                // stays valid.
                loadBundles(service, bundles)
            }
        }
    }, { throwable ->
        if (loadingState == bundlesState.s()) {
            loading = false
            bundlesState.c(toErrorWithContext(context, throwable))
        }
    })
        statusSingle.a(statusObserver)
        disposables.c(statusObserver)
    }
}
