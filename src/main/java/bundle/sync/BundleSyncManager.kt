/*
 * Keeps the bundle catalogue, the user's bundle purchases and the subscribed bundles for the
 * current service in BehaviorSubjects that screens observe. refresh() starts background loads
 * through BundlesLoader and ActiveBundlesLoader, then a BundleStatusLoader pass through
 * loadBundles. It also wires two combineLatest chains: bundles with purchases into pairsState, and
 * repository subscription state with bundles into activeBundles. Load callbacks write only if the
 * subject still holds the Loading value they started from, so a newer refresh wins. EventBus
 * events, observed on the main thread, trigger refresh, reload or a full reset when the current
 * service's subscription changes.
 */
package bundle.sync

import android.content.Context
import bus.EventBus
import app.catalog.ActiveBundlesLoader
import app.catalog.BundlesLoader
import app.catalog3.ServiceStateManager
import app.di.ServiceLocator
import events.LoginEvent
import app.events.LoginRequestEvent
import events.RefreshEvent
import app.issue.IdleAwareActivity.ReloadEvent
import app.events.SubscriptionChangedEvent
import services.DefaultServices
import app.ui2.Resource
import app.ui2.SubscriptionState as SubscriptionsState
import app.ui2.isSuccess
import app.ui2.isTerminal
import app.viewmodel.toErrorWithContext
import bundles.UserBundleProduct
import com.evsanor.android.core.Service
import com.evsanor.android.core.catalog.bundles.Bundle

class BundleSyncManager(
    private val context: Context,
    private val subscriptionRepository: ServiceStateManager
) {
    /**
     * Holds the in-flight load observers, and clearing it on a subscription change disposes them
     * so their results never arrive. The event-bus subscriptions go into a separate composite
     * created in init.
     */
    private val disposables = io.reactivex.disposables.CompositeDisposable()
    /**
     * True while a BundleStatusLoader pass from loadBundles is running; reload() reads it and
     * defers instead of starting a second pass.
     */
    private var loading = false
    /**
     * Set by reload() when it arrives mid-pass; if that pass returns false, loadBundles runs again
     * with the same bundles. refresh() and each new pass clear it.
     */
    private var reloadRequested = false

    private val bundlesState = io.reactivex.subjects.BehaviorSubject.createDefault<Resource<List<Bundle>>>(Resource.Empty<List<Bundle>>(false))
    private val purchasesState =
        io.reactivex.subjects.BehaviorSubject.createDefault<Resource<List<UserBundleProduct>>>(Resource.Empty<List<UserBundleProduct>>(false))

    /**
     * Backing subject for activeBundles: the bundles whose id matches a subscription bundleId, or
     * an empty list when the combined state is not a success with an active subscription.
     */
    private val bundlesCache = io.reactivex.subjects.BehaviorSubject.createDefault<Resource<List<Bundle>>>(Resource.Empty<List<Bundle>>(false))

    /**
     * Purchases paired with their catalogue bundle, fed by ResourceCombiner; written only while
     * the service its chain was built for is still current.
     */
    private val pairsState =
        io.reactivex.subjects.BehaviorSubject.createDefault<Resource<List<Pair<UserBundleProduct, Bundle>>>>(Resource.Empty<List<Pair<UserBundleProduct, Bundle>>>(false))

    /** The user's bundle products (purchases) of the current service, as last loaded. */
    val products: io.reactivex.subjects.BehaviorSubject<Resource<List<UserBundleProduct>>> get() = purchasesState

    /** All bundles the current service sells. */
    val bundles: io.reactivex.subjects.BehaviorSubject<Resource<List<Bundle>>> get() = bundlesState

    /** The bundles the account holds an active subscription to. */
    val activeBundles: io.reactivex.subjects.BehaviorSubject<Resource<List<Bundle>>> get() = bundlesCache

    /** Whether the account holds an active subscription to a bundle (as last loaded). */
    fun hasSubscription(): Boolean = (bundlesCache.value as? Resource.Success)?.data?.isNotEmpty() == true

    /**
     * Observer of the subscription/bundles chain feeding bundlesCache; replaced only when the
     * service changes.
     */
    private var bundlesDisposable: io.reactivex.internal.observers.LambdaObserver<*>? = null
    /**
     * Observer of the bundles/purchases chain feeding pairsState; disposed and replaced whenever
     * refresh() reloads either side.
     */
    private var combinedDisposable: io.reactivex.internal.observers.LambdaObserver<*>? = null

    /**
     * The service the subjects currently describe; null until refresh() finds one and again after
     * a subscription-change reset. Chain callbacks compare against it to drop stale emissions.
     */
    private var currentService: Service? = null

    companion object {
        /**
         * Re-runs only the status pass, never the catalogue fetch, and only once bundlesState
         * holds a bundle list. If a pass is running it just sets reloadRequested; otherwise it
         * starts loadBundles when no bundle has any items. Example: bundles A and B, both with
         * empty items, while idle start loadBundles; if A has one item, nothing happens.
         */
        private fun reload(manager: BundleSyncManager) {
            // Takes the service from the service manager rather than DefaultServices as refresh()
            // does; with no active service there is no reload.
            val service = ServiceLocator.instance.serviceManager.activeService ?: return

            val currentBundleState = manager.bundlesState.value
            val currentBundles = currentBundleState?.getData()
            if (currentBundles != null) {
                if (manager.loading) {
                    manager.reloadRequested = true
                } else {
                    val currentState = manager.bundlesState.value
                    val currentBundlesData = currentState?.getData()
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
        val disposables = io.reactivex.disposables.CompositeDisposable()
        // A login request flagged requiresRefresh re-runs refresh(), which reloads only the parts
        // that are new or terminal.
        disposables.add(
            EventBus
            .listen(LoginRequestEvent::class.java)
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe { event ->
                if (event.data.requiresRefresh) {
                    refresh()
                }
            })
        disposables.add(
            EventBus
            .listen(SubscriptionChangedEvent::class.java)
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe { event ->
                if (currentService == event.service) {
                    // Clearing currentService makes the next refresh() treat the service as new
                    // and rebuild both chains.
                    currentService = null

                    // Both chains are disposed first, so the Empty values below are not followed
                    // by emissions from them.
                    bundlesDisposable?.let { io.reactivex.internal.disposables.DisposableHelper.dispose(it) }
                    bundlesDisposable = null

                    combinedDisposable?.let { io.reactivex.internal.disposables.DisposableHelper.dispose(it) }
                    combinedDisposable = null

                    // Cancels pending catalogue, purchase and status loads. The loading flag is
                    // left as is here; the next refresh() for the service resets it.
                    this.disposables.clear()

                    bundlesState.onNext(Resource.Empty<List<Bundle>>(false))
                    purchasesState.onNext(Resource.Empty<List<UserBundleProduct>>(false))
                    bundlesCache.onNext(Resource.Empty<List<Bundle>>(false))
                    pairsState.onNext(Resource.Empty<List<Pair<UserBundleProduct, Bundle>>>(false))
                }
            })
        disposables.add(
            EventBus
            .listen(RefreshEvent::class.java)
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe {
                // Ignored until refresh() has chosen a service, which includes the time right
                // after a subscription-change reset.
                if (currentService != null) {
                    // While purchases are Empty, ResourceCombiner reports the pairs as Empty.
                    purchasesState.onNext(Resource.Empty())
                    refresh()
                }
            })
        disposables.add(
            EventBus
            .listen(LoginEvent::class.java)
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe {
                // Login and reload events only re-run the status pass through reload(), not the
                // catalogue fetch.
                reload(this)
            })
        disposables.add(
            EventBus
            .listen(ReloadEvent::class.java)
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe {
                reload(this)
            })
        // Initial load; it does nothing if DefaultServices has no current service.
        refresh()
    }

    /**
     * Reloads what is stale for the current service: everything when the service differs from
     * currentService, otherwise only the sides whose state is terminal. The pairs chain is rebuilt
     * only when something reloads, and the activeBundles chain only for a new service.
     */
    fun refresh() {
        val service = DefaultServices.current() ?: return

        val isNewService = service != currentService
        val needsBundlesRefresh = isNewService || isTerminal(bundlesState.value)
        val needsPurchasesRefresh = isNewService || isTerminal(purchasesState.value)
        currentService = service

        if (needsBundlesRefresh) {
            // A fresh catalogue fetch supersedes any status pass, so the pass flags are reset. The
            // old pass's result is then ignored, because bundlesState no longer holds its Loading
            // value.
            loading = false
            reloadRequested = false
            bundlesState.onNext(Resource.Loading<List<Bundle>>())
            // The exact Loading object just emitted; the callbacks compare against it, so a later
            // refresh or a reset turns this fetch's result into a no-op.
            val loadingState = bundlesState.value
            val bundlesSingle = io.reactivex.internal.operators.single.SingleFromCallable(BundlesLoader(service) as java.util.concurrent.Callable<List<Bundle>>).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            val bundlesObserver = io.reactivex.internal.observers.ConsumerSingleObserver<List<Bundle>>({ bundles ->
                if (loadingState == bundlesState.value) {
                    // Publishes the fetched list while still Loading; only the status pass in
                    // loadBundles moves the state to Success.
                    bundlesState.onNext(Resource.Loading<List<Bundle>>(bundles))
                    loadBundles(service, bundles)
                }
            }, { throwable ->
                if (loadingState == bundlesState.value) {
                    bundlesState.onNext(toErrorWithContext(context, throwable))
                }
            })
            bundlesSingle.subscribe(bundlesObserver)
            disposables.add(bundlesObserver)
        }
        if (needsPurchasesRefresh) {
            // Captured before emitting so the callbacks can tell whether a newer purchase load or
            // a reset replaced it.
            val loadingState = Resource.Loading<List<UserBundleProduct>>()
            purchasesState.onNext(loadingState)
            val purchasesSingle = io.reactivex.internal.operators.single.SingleFromCallable(ActiveBundlesLoader(service) as java.util.concurrent.Callable<List<UserBundleProduct>>).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .hide()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            val purchasesObserver = io.reactivex.internal.observers.ConsumerSingleObserver<List<UserBundleProduct>>({ purchases ->
                if (loadingState == purchasesState.value) {
                    purchasesState.onNext(Resource.Success<List<UserBundleProduct>>(purchases, false))
                }
            }, { throwable ->
                if (loadingState == purchasesState.value) {
                    purchasesState.onNext(toErrorWithContext(context, throwable))
                }
            })
            purchasesSingle.subscribe(purchasesObserver)
            disposables.add(purchasesObserver)
        }

        // ON_ERROR_MISSING is RxJava's default error consumer, which hands errors to
        // RxJavaPlugins.
        val onComplete = io.reactivex.internal.functions.Functions.EMPTY_ACTION
        val onError = io.reactivex.internal.functions.Functions.ON_ERROR_MISSING

        if (needsBundlesRefresh || needsPurchasesRefresh) {
            // Only one bundles/purchases chain is kept, and the previous one is disposed before
            // subscribing anew.
            combinedDisposable?.let { io.reactivex.internal.disposables.DisposableHelper.dispose(it) }
            val combinedObserver = io.reactivex.internal.observers.LambdaObserver<Resource<List<Pair<UserBundleProduct, Bundle>>>>(
                { data ->
                    if (currentService == service) {
                        pairsState.onNext(data)
                    }
                },
                onError, onComplete, io.reactivex.internal.functions.Functions.emptyConsumer()
            )
            // Emits at once, because both subjects already hold a value, and then on every change
            // of either.
            io.reactivex.Observable.combineLatest(
                bundlesState,
                purchasesState,
                ResourceCombiner
            )
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(combinedObserver)
            combinedDisposable = combinedObserver
        }

        if (isNewService) {
            bundlesDisposable?.let { io.reactivex.internal.disposables.DisposableHelper.dispose(it) }
            val bundlesObserver = io.reactivex.internal.observers.LambdaObserver<Resource<Pair<SubscriptionsState, List<Bundle>>>>(
                { data ->
                    var subscriptionsLimited: List<Bundle> = emptyList()
                    val pair = data.getData()
                    val subscriptionsState = pair?.first
                    val allBundles = pair?.second

                    if (isSuccess(data) && subscriptionsState != null && subscriptionsState.hasActiveSubscription() && allBundles != null) {
                        val filtered = ArrayList<Bundle>()
                        subscriptionsLimited = filtered
                        // Keeps catalogue order, and the inner break stops a bundle being added
                        // twice when several subscriptions share its id. Example: bundle ids 1, 2,
                        // 3 with subscription bundleIds 3, 3, 1 give bundles 1 and 3.
                        for (bundle in allBundles) {
                            for (subscription in subscriptionsState.subscriptions) {
                                if (subscription.bundleId == bundle.id) {
                                    filtered.add(bundle)
                                    break
                                }
                            }
                        }
                    }
                    // Drops emissions from a chain built for a service that is no longer current.
                    if (currentService == service) {
                        bundlesCache.onNext(data.withData(subscriptionsLimited) as Resource<List<Bundle>>)
                    }
                },
                onError, onComplete, io.reactivex.internal.functions.Functions.emptyConsumer()
            )
            // Combines the repository's subscription stream for this service with bundlesState
            // through ResourceCoalescer.
            io.reactivex.Observable.combineLatest(
                subscriptionRepository.refreshService(service),
                bundlesState,
                ResourceCoalescer
            )
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(bundlesObserver)
            bundlesDisposable = bundlesObserver
        } else if (isTerminal(bundlesCache.value)) {
            // For an unchanged service the existing chain is kept; only a terminal activeBundles
            // value leads to another refreshService call.
            subscriptionRepository.refreshService(service)
        }
    }

    /**
     * Runs BundleStatusLoader over the given bundles on the computation scheduler. A true result
     * publishes Success(bundles) and an error publishes an error. A false result leaves the
     * Loading value in place, unless reload() asked for a rerun, in which case the pass repeats
     * with the same list. All results are dropped if bundlesState changed in the meantime.
     */
    private fun loadBundles(service: Service, bundles: List<Bundle>) {
        // Usually the Loading(bundles) value from the catalogue fetch; a rerun after false
        // captures the same value again, because false changes no state.
        val loadingState = bundlesState.value
        loading = true
        reloadRequested = false
        val statusSingle = io.reactivex.internal.operators.single.SingleFromCallable(BundleStatusLoader(service, this, bundles)).subscribeOn(io.reactivex.schedulers.Schedulers.computation())
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        val statusObserver = io.reactivex.internal.observers.ConsumerSingleObserver<Boolean>({ success ->
        if (loadingState == bundlesState.value) {
            // Cleared before the branch, so a false result with no pending request leaves the
            // manager idle and the next reload() can start a pass.
            loading = false
            if (success) {
                bundlesState.onNext(Resource.Success(bundles, false))
            } else if (reloadRequested) {
                loadBundles(service, bundles)
            }
        }
    }, { throwable ->
        if (loadingState == bundlesState.value) {
            loading = false
            bundlesState.onNext(toErrorWithContext(context, throwable))
        }
    })
        statusSingle.subscribe(statusObserver)
        disposables.add(statusObserver)
    }
}
