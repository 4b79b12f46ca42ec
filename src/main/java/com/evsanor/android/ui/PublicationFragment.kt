/*
 * Presenter for the publication screen: it keeps a mutable PublicationModel (order info, selected
 * newspaper, issue dates, supplements, sub items) and publishes what the screen draws as
 * PublicationState through updateState, with one-off PublicationEffects through sendEffect.
 * onEvent routes each PublicationEvent; picking an issue runs selectIssueDate, which sets the date
 * (and reloads subscriptions when the order has a service), reads the library state, refreshes the
 * selection and rebuilds the sub items. updateMenuState turns the library item,
 * subscriptionStatus, subscriptionOverride and purchaseInfo into the action button and download
 * progress, and refreshSubscriptions resets subscriptionStatus to null while its request chain
 * runs. Rx work is held in two CompositeDisposables and four single-slot subscription fields, each
 * replaced when its request starts again and all released in onCleared.
 */
package com.evsanor.android.ui

import actions.FavoriteUpdateAction
import app.analytics3.CompositeAnalyticsTracker
import android.content.Context
import android.text.TextUtils
import billing.BillingService
import bus.EventBus
import callbacks.SearchCompleteAction
import app.catalog.CatalogRequests as LogoRequest
import catalogapi.MyNewspapersParser
import catalogapi.MyNewspapersRequest
import app.catalog.CatalogApi as SubscriptionStateLoader
import cobranding.GetCoBrandingUseCases
import com.nacion2.xalokpaper2.R
import com.evsanor.android.core.ServiceManager
import com.evsanor.android.core.catalog.IssueDateInfo
import com.evsanor.android.core.catalog.Publication as Newspaper
import com.evsanor.android.core.catalog.CatalogFilters as NewspaperFilters
import com.evsanor.android.core.net.ApiRequestBuilder as RestRequest
import com.evsanor.android.publications.model.HubItem
import com.evsanor.android.publications.model.HubItemView
import com.evsanor.android.thumbnail.NewspaperDownloadProgress
import app.providers.AppConfiguration
import app.providers.UserSettings
import dates.IssueDateFormat
import app.subscriptions.SubscriptionManager as AutoDeliveryUpdater
import details.PublicationModel
import download.DownloadItemState
import events.FavoriteChangedEvent
import app.mirovik.MirovikController
import app.catalog2.ImageMetadata
import issuesapi.IssuesApi
import java.util.LinkedList
import app.storage.LocalStoreContract
import localstore.SaveNewspaperCompleteAction
import localstore.SaveNewspaperErrorConsumer
import localstore.SaveNewspaperTask
import app.di.ServiceLocator
import app.dradavo.MyLibraryCatalog
import presenter.BasePresenter
import presenter.PresenterAction as UiEvent
import presenter.PresenterState as UiState
import publication.ActionType
import publication.IssueDataLoadedAction
import publication.LogoErrorHandler
import publication.LogoFallbackErrorHandler
import publication.LogoFallbackLoadedHandler
import publication.LogoImageMapper
import publication.LogoLoadedHandler
import publication.NewspapersLoadedHandler
import publication.PublicationState
import publication.PurchaseOptionsHandler
import publication.PurchaseOptionsSource
import publication.ServiceSelection
import publication.SubscriptionStatusHandler
import publication.SubscriptionsCombiner
import publication.SubscriptionsErrorHandler
import publication.SubscriptionsLoadedHandler
import purchase.PurchaseOptions
import repository.ConfirmedIssueParser
import repository.IssueListParser
import repository.IssueRepository
import repository.SubscriptionsRepository
import request.ApiRequest
import io.reactivex.rxkotlin.plusAssign
import rx.subscribeSafely
import app.ui2.OrderInfo
import app.ui2.ServiceReachability
import app.ui2.SubscriptionState
import tasks.IssueDataLoadAction
import transport.RequestExecutor
import util.RetryPolicy

/**
 * Most collaborators come through the constructor, but the library catalog, the account manager
 * and the analytics tracker are also reached through ServiceLocator directly.
 */
class PublicationFragment(
    val serviceReachability: ServiceReachability,
    val serviceManager: ServiceManager,
    val subscriptionsRepository: SubscriptionsRepository,
    val billingService: BillingService,
    val issueRepository: IssueRepository,
    val newspaperAdapter: LocalStoreContract,
    val mirovikController: MirovikController,
    val analyticsTracker: CompositeAnalyticsTracker,
    val applicationConfiguration: AppConfiguration,
    val userSettings: UserSettings,
    val getCoBrandingUseCases: GetCoBrandingUseCases
) : BasePresenter() {

    /**
     * The running refreshSubscriptions chain; it is disposed before a new one starts, so only the
     * latest chain reaches its handlers.
     */
    var serviceSubscription: io.reactivex.internal.observers.ConsumerSingleObserver<*>? = null

    /**
     * The favourite request in flight; each ToggleFavorite disposes the previous one before
     * sending a new one.
     */
    var favoriteSubscription: io.reactivex.internal.observers.CallbackCompletableObserver? = null

    /**
     * The running logo load; each LoadLogo disposes it first, so a slower earlier load cannot
     * overwrite a newer logo.
     */
    var coverSubscription: io.reactivex.internal.observers.ConsumerSingleObserver<*>? = null

    /**
     * The event bus listener from subscribeToFavoriteChanges; it is a subscriber rather than a
     * plain observer, so it is stopped through SubscriptionHelper.cancel instead of dispose.
     */
    var eventSubscription: io.reactivex.internal.subscribers.LambdaSubscriber<*>? = null

    /**
     * Three states: null while refreshSubscriptions runs (updateMenuState then shows loading and
     * sets no purchase action), true or false once known. A true value makes Buy skip the server
     * request, and false lets an unavailable, non-mirovik issue without free issues report None.
     */
    var subscriptionStatus: Boolean? = null

    /**
     * When true, updateMenuState counts the issue as having an offer without looking at the
     * product list; null reads as false.
     */
    var subscriptionOverride: Boolean? = null

    /**
     * The purchase options; while null, updateMenuState offers no purchase action and shows no
     * options, and onPurchaseResult reports that nothing can be bought.
     */
    var purchaseInfo: PurchaseOptions? = null

    /**
     * The running searchNewspapers run; each new search disposes it first.
     */
    var newspapersSubscription: io.reactivex.internal.observers.CallbackCompletableObserver? = null

    /**
     * Lazy, so the library catalog is fetched from ServiceLocator only at first use and then
     * reused by every findItem call below.
     */
    val downloadManagerLazy: Lazy<MyLibraryCatalog> = lazy {
        ServiceLocator.getInstance().myLibraryCatalog
    }
    /**
     * The cap on the other-issues group in buildSubItems; at Int.MAX_VALUE the loop there always
     * ends with the list instead.
     */
    val maxIssueItems = Int.MAX_VALUE

    /**
     * Long-lived requests (favourites list, subscription info, purchase requests), disposed only
     * in onCleared.
     */
    val disposables = io.reactivex.disposables.CompositeDisposable()
    /**
     * Only the account status load; loadAccountStatus clears it before each new load, so a
     * previous load cannot finish after a newer one started.
     */
    val issueDisposables = io.reactivex.disposables.CompositeDisposable()

    val policyLazy: Lazy<RetryPolicy> = lazy { RetryPolicy(0, 3) }

    /**
     * Keys are a cid followed by an issue date in IssueDateFormat.KEY_FORMAT; updateMenuState
     * reports Cloud for a selected issue whose key is here while the library has no item for it.
     */
    val downloadingCids = HashSet<String>()

    /**
     * The order info and both lists are created here, so updateMenuState and buildSubItems can
     * read them before any load has run.
     */
    val state: PublicationModel = PublicationModel().apply {
        mOrderInfo = OrderInfo()
        mSupplements = ArrayList()
        mSubItems = ArrayList()
    }

    var currentCid = ""

    companion object {
        @JvmStatic
        fun onIssueDataLoaded(presenter: PublicationFragment) {
            presenter.buildSubItems()
            presenter.sendEffect(PublicationEffect.DataLoaded)
            val model = presenter.state
            if (model.mPendingDownloadCheck) {
                model.mPendingDownloadCheck = false
                val order = model.mOrderInfo
                val selected = order.selectedDate
                if (selected != null && selected.date != null &&
                    presenter.downloadManagerLazy.value.findItem(order.cid, order.selectedDate.date) == null
                ) {
                    presenter.sendEffect(PublicationEffect.ShowDownloadPrompt(false))
                }
            }
        }

        @JvmStatic
        fun toHubItems(newspapers: List<Newspaper>, isSubscribed: Boolean): ArrayList<HubItemView<*>> {
            val model = ArrayList<HubItemView<*>>(newspapers.size)
            newspapers.forEach { item ->
                val modelItem = HubItem.Newspaper(item, isSubscribed, true, true, false)
                model.add(HubItemView.Publication(modelItem))
            }
            return model
        }
    }

    /**
     * Recomputes the action button, purchase options, trial info and download progress from the
     * library, the subscription state and the purchase options; it is called after almost every
     * change to the order, so each step writes only the fields it owns into a copy of the current
     * state.
     */
    fun updateMenuState() {
        val model = state
        val order = model.mOrderInfo
        val selected = order.selectedDate
        val catalog = downloadManagerLazy
        // Example: for a selected, dated issue without supplements whose library item exists, is
        // not removed and is downloaded, the result is Ready; an item that is only in the cloud
        // gives Cloud, any other kept item Downloading.
        var progress: NewspaperDownloadProgress.Status = run compute@{
            if (selected != null && selected.date != null && !order.includeSupplements) {
                val item = catalog.value.findItem(order.cid, order.selectedDate.date)
                if (item != null && !item.isRemoved) {
                    if (item.isDownloaded()) {
                        return@compute NewspaperDownloadProgress.Status.Ready
                    }
                    if (item.isInCloud()) {
                        return@compute NewspaperDownloadProgress.Status.Cloud
                    }
                    return@compute NewspaperDownloadProgress.Status.Downloading
                }
                // The key is the cid with the date appended in KEY_FORMAT, so an entry counts only
                // if it was written with the same format.
                if (downloadingCids.contains(order.cid + IssueDateFormat.KEY_FORMAT.format(order.selectedDate.date))) {
                    return@compute NewspaperDownloadProgress.Status.Cloud
                }
            }
            if (order.includeSupplements) {
                // Every sub item has to be in the library for the whole set to count as available
                for (group in model.mSubItems) {
                    for (newspaper in group.items) {
                        // A sub newspaper with no latest issue date cannot be looked up, so the
                        // whole set is reported as None.
                        val latest = newspaper.latestIssueDate ?: return@compute NewspaperDownloadProgress.Status.None
                        val item = catalog.value.findItem(newspaper.cid, latest)
                        if (item != null && !item.isRemoved) {
                            continue
                        }
                        return@compute NewspaperDownloadProgress.Status.None
                    }
                }
            }
            // Reached when the single-issue checks found nothing, or when every supplement is in
            // the library; the selected issue then decides, so with supplements the set counts as
            // available only if the main issue is kept too.
            val current = if (order.selectedDate != null) catalog.value.findItem(order.cid, order.selectedDate.date) else null
            if (current != null && !current.isRemoved) {
                if (current.isDownloaded()) {
                    NewspaperDownloadProgress.Status.Ready
                } else if (current.isInCloud()) {
                    NewspaperDownloadProgress.Status.Cloud
                } else {
                    NewspaperDownloadProgress.Status.Downloading
                }
            } else {
                NewspaperDownloadProgress.Status.None
            }
        }
        // Any library state of the issue (ready, in the cloud or downloading) counts as available
        // and leads to the Read action.
        val isAvailable = progress == NewspaperDownloadProgress.Status.Ready ||
            progress == NewspaperDownloadProgress.Status.Downloading ||
            progress == NewspaperDownloadProgress.Status.Cloud
        val subscriptionState = model.mOrderInfo.subscriptionState
        // A subscription state with more than zero trial days counts as having free issues, which
        // keeps the None status below from applying.
        val hasFreeIssues = subscriptionState != null && subscriptionState.trialDays > 0
        val options = purchaseInfo
        val isTrialAvailable = options?.isTrialAvailable ?: false
        val trialDays = options?.trialDays ?: 0
        // An available issue always gets the Read action with purchase options hidden, whatever
        // the subscription status is.
        if (isAvailable) {
            updateState(
                (uiState.value as PublicationState).copy(
                    actionType = ActionType.Read,
                    actionTitle = "menu_issue_read",
                    isActionVisible = true,
                    showPurchaseOptions = false,
                    isLoading = false
                )
            )
        } else {
            // While subscriptionStatus is null the screen shows loading and nothing else is
            // decided here; the purchase action waits for the status.
            updateState((uiState.value as PublicationState).copy(isLoading = subscriptionStatus == null))
            if (subscriptionStatus != null) {
                var hasOffer: Boolean = subscriptionOverride ?: false
                val config = applicationConfiguration
                val subscriptionsOnly = config.billingConfig.useSubscriptionsOnly
                // Outside subscriptions-only billing, there is an offer if the override says so or
                // if the purchase options list a product whose sku equals the subscription state's
                // productId. In subscriptions-only billing the override alone decides.
                if (!subscriptionsOnly) {
                    val offered: Boolean
                    if (hasOffer != true) {
                        val currentOptions = purchaseInfo
                        if (currentOptions != null) {
                            val productId = subscriptionState?.productId
                            val product = currentOptions.products.firstOrNull { it.sku == productId }
                            offered = product?.sku != null
                        } else {
                            offered = false
                        }
                    } else {
                        offered = true
                    }
                    hasOffer = offered
                }
                var actionType = ActionType.Read
                val billingOptions = purchaseInfo
                val actionTitle: String
                // Purchase actions appear only when billing is available and neither the preferred
                // nor the order's service is a mirovik. With an offer, `premium.mode` 0 gives
                // `Subscribe` and any other mode gives `PremiumRead`; without an offer the action
                // is `BuyIssue`. Every other path keeps `Read`.
                if (billingOptions != null && billingOptions.isBillingAvailable) {
                    val preferred = state.mPreferedService
                    if (preferred == null || !preferred.isMirovik) {
                        val service = state.mOrderInfo.service
                        if (service == null || !service.isMirovik) {
                            if (hasOffer == true) {
                                if (config.premium.mode == 0) {
                                    actionType = ActionType.Subscribe
                                    actionTitle = "subscribe_to_read"
                                } else {
                                    actionType = ActionType.PremiumRead
                                    actionTitle = "menu_issue_open_with_premium"
                                }
                            } else {
                                actionType = ActionType.BuyIssue
                                actionTitle = "order_buy_this_issue"
                            }
                        } else {
                            actionTitle = "menu_issue_read"
                        }
                    } else {
                        actionTitle = "menu_issue_read"
                    }
                } else {
                    actionTitle = "menu_issue_read"
                }
                // Trial availability and trial days are published only for a paid newspaper whose
                // subscription state does not cover its own product; otherwise the fields keep
                // their earlier values.
                val newspaper = model.mSelectedNewspaper
                if (newspaper != null && !newspaper.isFree && subscriptionState != null &&
                    !subscriptionState.hasSubscriptionTo(subscriptionState.productId)
                ) {
                    updateState(
                        (uiState.value as PublicationState).copy(
                            isTrialAvailable = isTrialAvailable,
                            trialDays = trialDays
                        )
                    )
                }
                updateState(
                    (uiState.value as PublicationState).copy(
                        actionType = actionType,
                        actionTitle = actionTitle,
                        isActionVisible = true
                    )
                )
                // The current product id; isProductAvailable below is true whenever the
                // subscription state names one.
                val productId: String? = subscriptionState?.productId
                val productOptions = purchaseInfo
                val hasSeveralProducts = productOptions != null && productOptions.getSubscriptionProducts().size > 1
                // Subscriptions-only billing shows options exactly when there is an offer.
                // Otherwise an offer with any product other than the current one shows them;
                // failing that, a subscription product plus more than one subscription product is
                // needed. Example: no offer, two subscription products, gives true.
                val showOptions: Boolean = run compute@{
                    if (subscriptionsOnly) {
                        return@compute hasOffer == true
                    }
                    if (hasOffer == true) {
                        val offerOptions = purchaseInfo
                        if (offerOptions != null && offerOptions.products.any { it.sku != productId }) {
                            return@compute true
                        }
                    }
                    val subscriptionOptions = purchaseInfo
                    subscriptionOptions != null && subscriptionOptions.products.any { it.isSubscription } && hasSeveralProducts
                }
                val value = uiState.value as PublicationState
                val finalOptions = purchaseInfo
                // Options are shown only while billing is available, whatever showOptions says.
                val showPurchaseOptions = showOptions && finalOptions != null && finalOptions.isBillingAvailable
                updateState(
                    value.copy(
                        isProductAvailable = productId != null,
                        showPurchaseOptions = showPurchaseOptions
                    )
                )
            }
        }
        // A running download always reports `Downloading`. Outside a mirovik, with no free issues
        // and a known `false` subscription status, an unavailable issue reports `None`. A null
        // status leaves the status unchanged.
        if (model.mIsDownloading) {
            progress = NewspaperDownloadProgress.Status.Downloading
        } else if (!isAvailable && subscriptionStatus == false) {
            val preferred = state.mPreferedService
            if (preferred == null || !preferred.isMirovik) {
                val service = state.mOrderInfo.service
                if ((service == null || !service.isMirovik) && !hasFreeIssues) {
                    progress = NewspaperDownloadProgress.Status.None
                }
            }
        }
        // The progress goes out in its own update, after the action fields were written.
        updateState((uiState.value as PublicationState).copy(downloadProgress = progress))
    }

    /**
     * The flag becomes animateDateChange: selectIssueDate passes its reloadIssues value and
     * refreshView passes false. Date fields are published only for a dated selection, while
     * IssueSelected is sent for any selected newspaper, even without a date.
     */
    fun refreshIssueSelection(numberOfItems: Boolean) {
        val model = state
        val newspaper = model.mSelectedNewspaper
        val selected = model.mOrderInfo.selectedDate
        if (selected != null && selected.date != null) {
            updateState(
                (uiState.value as PublicationState).copy(
                    issueDate = model.mOrderInfo.selectedDate.date,
                    issueDates = model.mIssueDates,
                    languageName = if (newspaper != null) Newspaper.getLanguageName(newspaper.languageCode) else null,
                    animateDateChange = numberOfItems
                )
            )
        }
        if (newspaper != null) {
            val date = model.mOrderInfo.selectedDate
            sendEffect(PublicationEffect.IssueSelected(newspaper, date))
        }
        // The purchase button runs before updateMenuState, which can overwrite the actionType that
        // updatePurchaseButton set.
        updatePurchaseButton()
        updateMenuState()
        val candidates = model.mServiceCandidates
        // The service picker appears only when more than one service can serve the title and no
        // preferred service was chosen.
        if (candidates != null && candidates.size > 1 && model.mPreferedService == null) {
            val value = uiState.value as PublicationState
            val service = model.mOrderInfo.service
            updateState(value.copy(serviceSelection = ServiceSelection(service, candidates)))
        }
    }

    /**
     * Mirovik info is shown only while the mirovik session is connected and asks for info, and
     * only for a service that is or has a mirovik.
     */
    fun updateBillingInfo() {
        val model = state
        val mirovik = model.mMirovik
        val service = model.mOrderInfo.service
        if (service != null && mirovik != null && (service.hasMirovik || service.isMirovik) &&
            mirovikController.session.isConnected() && mirovikController.session.showInfo
        ) {
            sendEffect(PublicationEffect.ShowMirovikInfo)
            // The mirovik goes into the state together with the effect, so the screen can read it
            // when it shows the info.
            updateState((uiState.value as PublicationState).copy(mirovik = mirovik))
        }
    }

    /**
     * Subscription info shows only when all of these hold: not connected to a mirovik, the
     * newspaper is paid, the subscription is present, active and not expired, free issues are
     * below `freeIssueThreshold`, and the app is the full version.
     */
    fun updatePurchaseButton() {
        var showSubscriptionInfo: Boolean
        if (!mirovikController.session.isConnected()) {
            val model = state
            val newspaper = model.mSelectedNewspaper
            if (newspaper != null && !newspaper.isFree) {
                val service = model.mOrderInfo.service
                showSubscriptionInfo = true
                // Only a non-mirovik order service that requires the full version can lead to the
                // install action below.
                val needsFullVersion = service != null && !service.isMirovik && service.requiresFullVersion()
                val subscription = state.mOrderInfo.subscriptionState
                if (subscription == null || subscription.isExpired() || !subscription.hasActiveSubscription() ||
                    subscription.trialDays >= applicationConfiguration.limits.freeIssueThreshold
                ) {
                    showSubscriptionInfo = false
                }
                val version = applicationConfiguration.versionSettings
                // In a version that is not the full one, subscription info is always hidden; the
                // InstallVersion action is set only when the info would otherwise have shown and
                // the install prompt is not hidden.
                if (!version.isFullVersion) {
                    if (needsFullVersion && !version.hideInstallPrompt && showSubscriptionInfo) {
                        updateState((uiState.value as PublicationState).copy(actionType = ActionType.InstallVersion))
                    }
                    showSubscriptionInfo = false
                }
            } else {
                showSubscriptionInfo = false
            }
        } else {
            showSubscriptionInfo = false
        }
        // The subscription state is published on every call, even when the info is hidden.
        val subscription = state.mOrderInfo.subscriptionState
        updateState(
            (uiState.value as PublicationState).copy(
                showSubscriptionInfo = showSubscriptionInfo,
                subscriptionState = subscription
            )
        )
    }

    /**
     * Publishes the favourite and radio flags at once from the model, and for a selected newspaper
     * on a non-mirovik service also asks the server for the favourites list, whose reply updates
     * the flags again.
     */
    fun refreshMyNewspapers() {
        val model = state
        var isFavorite = model.mInMyNewspapers
        val newspaper = model.mSelectedNewspaper
        var radioSupported = false
        // The favourites list is requested only for a selected newspaper on a non-mirovik service.
        if (newspaper != null && isServiceAvailable()) {
            ServiceLocator.getInstance().ensureInitialized()
            ServiceLocator.getInstance().analyticsTracker
            val service = model.mOrderInfo.service
            // The favourites list is a GET to mynewspapers/GetMyNewspapers on the order's service
            // with no parameters; MyNewspapersParser turns the reply into a list of cids.
            val request = RestRequest(service, "mynewspapers/GetMyNewspapers")
            request.params = null
            val response = request.get()
            val mapped = io.reactivex.internal.operators.single.SingleMap(response, { MyNewspapersParser.INSTANCE.invoke(it) })
            val single = mapped.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            // The reply is matched against the newspaper selected when it arrives, not the one
            // selected when the request started.
            val onResult: (List<*>) -> Unit = { cids ->
                val contains = cids.contains(state.mSelectedNewspaper.cid)
                val current = state.mSelectedNewspaper
                current.isFavorite = contains
                val currentService = state.mOrderInfo.service
                val isRadio = currentService != null && !currentService.isMirovik && current.isRadioSupported()
                updateState(
                    (uiState.value as PublicationState).copy(
                        isFavorite = contains,
                        isRegularService = isServiceAvailable(),
                        isRadioSupported = isRadio
                    )
                )
            }
            val observer = io.reactivex.internal.observers.ConsumerSingleObserver<Any?>({ onResult(it as List<*>) }, io.reactivex.internal.functions.Functions.ON_ERROR_MISSING)
            single.subscribe(observer)
            disposables += observer
            // Until the reply comes, the flag shown is the one already on the selected newspaper.
            isFavorite = model.mSelectedNewspaper.isFavorite
        }
        val service = model.mOrderInfo.service
        // Radio is offered only on a non-mirovik service.
        if (service != null && !service.isMirovik) {
            // Radio is flagged only when the selected newspaper itself supports it.
            val current = model.mSelectedNewspaper
            if (current != null && current.isRadioSupported()) {
                radioSupported = true
            }
        }
        updateState(
            (uiState.value as PublicationState).copy(
                isFavorite = isFavorite,
                isRegularService = isServiceAvailable(),
                isRadioSupported = radioSupported
            )
        )
    }

    /**
     * Loads the subscription state of the order's service and hands it over on the main thread;
     * only a non-null state is stored, after which the purchase button and the menu are recomputed
     * from it.
     */
    fun loadSubscriptionInfo() {
        val single = SubscriptionStateLoader.load(state.mOrderInfo.service).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        val onResult: (SubscriptionState?, Throwable?) -> Unit = { subscription, error ->
            timber.log.Timber.e(error)
            if (subscription != null) {
                state.mOrderInfo.subscriptionState = subscription
                updatePurchaseButton()
                updateMenuState()
            }
        }
        val observer = io.reactivex.internal.observers.BiConsumerSingleObserver<SubscriptionState>({ subscription, error -> onResult(subscription, error) })
        single.subscribe(observer)
        disposables += observer
    }

    /**
     * Shows the supplements switch, with the order's includeSupplements value, only for a main
     * (non-supplement) newspaper that has supplements; otherwise the state is left as it was.
     */
    fun updateSupplementsVisibility() {
        val model = state
        val supplements = model.mSupplements
        val hasSupplements = supplements != null && supplements.isNotEmpty()
        val newspaper = model.mSelectedNewspaper
        val isMainNewspaper = newspaper != null && !newspaper.isSupplement()
        if (hasSupplements && isMainNewspaper) {
            updateState(
                (uiState.value as PublicationState).copy(
                    isAutoDownloadEnabled = model.mOrderInfo.includeSupplements,
                    isSupplementsVisible = true
                )
            )
        }
    }

    /**
     * Releases every request this presenter started; the event bus listener needs cancel, as it is
     * a subscriber.
     */
    override fun onCleared() {
        disposables.dispose()
        issueDisposables.dispose()
        coverSubscription?.dispose()
        favoriteSubscription?.dispose()
        newspapersSubscription?.dispose()
        serviceSubscription?.dispose()
        eventSubscription?.let { io.reactivex.internal.subscriptions.SubscriptionHelper.cancel(it) }
    }

    override fun initialState(): UiState = PublicationState()

    /**
     * The cast means any action that is not a PublicationEvent throws ClassCastException; each
     * branch handles one event type.
     */
    override fun onEvent(event: UiEvent) {
        event as PublicationEvent
        val model = state
        val showProgress = PublicationEffect.ShowProgress
        // The flag is flipped on the model and the screen before the request, so the change shows
        // at once; the request runs on the io scheduler and FavoriteUpdateAction gets its result
        // on the main thread.
        if (event == PublicationEvent.ToggleFavorite) {
            favoriteSubscription?.dispose()
            eventSubscription?.let { io.reactivex.internal.subscriptions.SubscriptionHelper.cancel(it) }
            val newspaper = model.mSelectedNewspaper
            newspaper.isFavorite = !newspaper.isFavorite
            val favorite = newspaper.isFavorite
            updateState((uiState.value as PublicationState).copy(isFavorite = favorite))
            val request = MyNewspapersRequest()
            val service = model.mOrderInfo.service
            val cid = newspaper.cid
            val completable = request.setFavorite(service, cid, newspaper.isFavorite).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            val observer = io.reactivex.internal.observers.CallbackCompletableObserver(FavoriteUpdateAction(2, this))
            completable.subscribe(observer)
            favoriteSubscription = observer
        } else if (event is PublicationEvent.Exit) {
            sendEffect(PublicationEffect.Exit(event.code))
        } else if (event == PublicationEvent.PreviousIssue) {
            // The selected date is found in mIssueDates by equality and the entry before it is
            // picked; at the first entry, or when the selected date is not in the list, nothing
            // happens. Example: dates d0, d1, d2 with d1 selected picks d0.
            val dates = model.mIssueDates
            if (dates != null && dates.isNotEmpty()) {
                val size = model.mIssueDates.size
                for (index in 0 until size) {
                    if (model.mIssueDates[index] == model.mOrderInfo.selectedDate) {
                        val previous = index - 1
                        if (previous >= 0) {
                            val info = model.mIssueDates[previous]
                            // The selected newspaper is replaced by a copy dated for the new issue
                            // before selectIssueDate, so the sub items and the IssueSelected
                            // effect use the new issue.
                            model.mSelectedNewspaper = cloneNewspaperForDate(info)
                            selectIssueDate(info, true)
                            return
                        }
                    }
                }
            }
        } else if (event == PublicationEvent.NextIssue) {
            // Same search as PreviousIssue, moving to the entry after the selected one; at the
            // last entry nothing happens.
            val dates = model.mIssueDates
            if (dates != null && dates.isNotEmpty()) {
                val size = model.mIssueDates.size
                for (index in 0 until size) {
                    if (model.mIssueDates[index] == model.mOrderInfo.selectedDate) {
                        val next = index + 1
                        if (next < model.mIssueDates.size) {
                            val info = model.mIssueDates[next]
                            model.mSelectedNewspaper = cloneNewspaperForDate(info)
                            selectIssueDate(info, true)
                            return
                        }
                    }
                }
            }
        } else if (event is PublicationEvent.SelectIssue) {
            selectIssueDate(event.issue, event.scroll)
        } else if (event is PublicationEvent.IncludeSupplementsChanged) {
            val enabled = event.enabled
            // The choice is stored and the menu recomputed before any request, since it changes
            // how updateMenuState decides availability.
            model.mOrderInfo.includeSupplements = enabled
            updateMenuState()
            val order = model.mOrderInfo
            // The server is asked only while auto download is on. Example: enabling passes
            // unsubscribe false, createOrder true and includeSupplements true;
            // IncludeSupplementsCallback puts the old choice back if the service refuses.
            if (order.autoDownload) {
                sendEffect(showProgress)
                val cid = order.cid
                val include = order.includeSupplements
                AutoDeliveryUpdater.startRefresh(order.service, IncludeSupplementsCallback(this, enabled), cid, !include, true, include)
            }
        } else if (event is PublicationEvent.AutoDownloadChanged) {
            val enabled = event.enabled
            sendEffect(showProgress)
            // The order's auto download flag is set before the request, so the request takes the
            // new value; AutoDownloadCallback gets the outcome.
            model.mOrderInfo.autoDownload = enabled
            val newspaper = model.mSelectedNewspaper
            if (newspaper != null) {
                analyticsTracker.trackAutoDownload(newspaper, enabled)
            }
            val order = model.mOrderInfo
            val cid = order.cid
            val include = order.includeSupplements
            val autoDownload = order.autoDownload
            AutoDeliveryUpdater.startRefresh(order.service, AutoDownloadCallback(this, enabled), cid, include, autoDownload, include)
        } else if (event is PublicationEvent.DownloadStateChanged) {
            val downloading = event.isDownloading
            // A null value keeps the stored downloading flag but still recomputes the menu.
            if (downloading != null) {
                model.mIsDownloading = downloading
            }
            updateMenuState()
        } else if (event is PublicationEvent.LoadLogo) {
            val size = event.size
            // The previous logo load is dropped first, even when no newspaper is selected and no
            // new load starts.
            coverSubscription?.dispose()
            val newspaper = model.mSelectedNewspaper
            if (newspaper != null) {
                // A missing title becomes an empty string, which the handlers and the hidden-logo
                // state receive.
                val title: String = newspaper.title ?: ""
                if (!event.hideLogo) {
                    val logo = newspaper.logo
                    val isWhite = event.isWhite
                    if (logo != null) {
                        // With logo metadata, the image is loaded at the requested size, from the
                        // white image id or the colour one.
                        val single = ImageMetadata.ImageMetadataFactory.create(size, if (isWhite) logo.whiteImageId else logo.colorImageId)
                        val onSuccess = LogoLoadedHandler(this, title)
                        val onError = LogoErrorHandler(this, title)
                        val observer = io.reactivex.internal.observers.ConsumerSingleObserver<Any?>({ onSuccess(it) }, { onError(it) })
                        single.subscribe(observer)
                        coverSubscription = observer
                    } else {
                        // Without logo metadata, the newspaper is requested from the catalog of
                        // the service manager's current service and LogoImageMapper maps it to an
                        // image.
                        val service = serviceManager.getCurrentService()
                        val cid = newspaper.cid
                        val request = LogoRequest.load(service, cid)
                        val mapper = LogoImageMapper(newspaper, isWhite, size)
                        val single = io.reactivex.internal.operators.single.SingleFlatMap(request, { mapper(it) })
                        val onSuccess = LogoFallbackLoadedHandler(this, title)
                        val onError = LogoFallbackErrorHandler(this, title)
                        val observer = io.reactivex.internal.observers.ConsumerSingleObserver<Any?>({ onSuccess(it) }, { onError(it) })
                        single.subscribe(observer)
                        coverSubscription = observer
                    }
                } else {
                    // A hidden logo sets logoUrl to an empty string, so the screen shows the title
                    // alone.
                    updateState((uiState.value as PublicationState).copy(logoUrl = "", title = title))
                }
            }
        } else if (event is PublicationEvent.SelectNewspaper) {
            val newspaper = event.newspaper
            model.mSelectedNewspaper = newspaper
            val cid = newspaper.cid
            val order = model.mOrderInfo
            // The same title keeps its issue list: the entry whose date equals the newspaper's
            // latest issue date is chosen, so the selection stays one of mIssueDates' own entries;
            // without a match a new IssueDateInfo is built from that date.
            if (cid == order.cid) {
                val latest = model.mSelectedNewspaper.latestIssueDate
                val match = model.mIssueDates?.firstOrNull { it.date == latest }
                if (match != null) {
                    selectIssueDate(match, true)
                } else {
                    selectIssueDate(IssueDateInfo(latest), true)
                }
            } else {
                // A different title starts over: the order takes its cid and its date, the old
                // issue dates are dropped, the view is redrawn and the account status is loaded
                // for the new title.
                sendEffect(PublicationEffect.NewspaperChanged(newspaper))
                val selected = model.mSelectedNewspaper
                order.cid = selected.cid
                setSelectedDate(IssueDateInfo(selected))
                model.mIssueDates = null
                refreshView()
                loadAccountStatus()
            }
            val date = order.selectedDate
            sendEffect(PublicationEffect.IssueSelected(newspaper, date))
        } else if (event is PublicationEvent.SelectService) {
            val service = event.service
            val order = model.mOrderInfo
            // Nothing happens when the same service is picked again. Otherwise the choice is saved
            // under a key built from the order's cid (for cid "X", "Order-PreferService-X"), and
            // billing info, account status and subscriptions are reloaded for the new service.
            if (order.service.id != service.id) {
                order.service = service
                userSettings.preferences.edit().putLong("Order-PreferService-" + model.mOrderInfo.cid, service.id).apply()
                updateBillingInfo()
                loadAccountStatus()
                refreshSubscriptions(null)
            }
        } else if (event == PublicationEvent.Reload) {
            loadAccountStatus()
        } else if (event == PublicationEvent.Resume) {
            updateIssueStatus()
            updateMenuState()
            // The subscription state is re-read on resume only while it reports more than zero
            // trial days.
            val subscription = model.mOrderInfo.subscriptionState
            if (subscription != null && subscription.trialDays > 0) {
                loadSubscriptionInfo()
            }
        } else if (event == PublicationEvent.ServicesChanged) {
            // Services are compared by count and by the sum of their ids; a different count, a
            // different sum or a preferred service the service manager no longer lists reloads
            // them. Example: stored ids 1 and 2 against available 1 and 3 sum to 3 and 4, so they
            // reload.
            val services = model.mServices
            val available = serviceReachability.getServices(false)
            if (services != null && services.size == available.size) {
                var total = 0L
                var otherTotal = 0L
                for (service in available) {
                    otherTotal += service.id
                }
                for (service in services) {
                    total += service.id
                }
                if (otherTotal != total ||
                    model.mPreferedService != null && !serviceManager.getServices().contains(model.mPreferedService)
                ) {
                    reloadServices()
                }
            } else {
                reloadServices()
            }
            updateMenuState()
            refreshMyNewspapers()
            updateIssueStatus()
        } else if (event is PublicationEvent.SaveNewspaper) {
            val newspaper = event.newspaper
            val adapter = newspaperAdapter
            // The newspaper is written to the local store on the computation scheduler; its
            // completion and error go to SaveNewspaperCompleteAction and
            // SaveNewspaperErrorConsumer.
            val completable = io.reactivex.internal.operators.completable.CompletableFromAction(SaveNewspaperTask(adapter, newspaper)).subscribeOn(io.reactivex.schedulers.Schedulers.computation())
            completable.subscribe(io.reactivex.internal.observers.CallbackCompletableObserver(SaveNewspaperErrorConsumer(), SaveNewspaperCompleteAction()))
        } else if (event == PublicationEvent.Search) {
            searchNewspapers()
        } else if (event is PublicationEvent.Buy) {
            val repository = issueRepository
            val service = model.mOrderInfo.service
            // A known true subscription status, a subscriber account or no order service skips the
            // server and opens the purchase screen through onPurchaseResult with the event's
            // source.
            if (subscriptionStatus != true && !ServiceLocator.getInstance().accountManager.isSubscriber()) {
                if (service != null) {
                    sendEffect(showProgress)
                    val order = model.mOrderInfo
                    val cid = order.cid
                    val date = order.selectedDate.date
                    val api = repository.api
                    val builder = StringBuilder()
                    // The request body is XML elements: the cid, the selected issue date formatted
                    // with IssuesApi.dateFormat(), and enable-purchase-confirmed 0, which asks for
                    // the issue without confirming a purchase.
                    builder.append("<CID>$cid</CID><issueDate>${IssuesApi.dateFormat().format(date)}</issueDate>")
                    builder.append("<enable-purchase-confirmed>0</enable-purchase-confirmed>")
                    // Advertising and vendor ids are sent only for services that use them; the
                    // force-update flag is sent once and then cleared in the shared preferences,
                    // so later requests go without it.
                    if (service.usesAdvertisingIds()) {
                        val deviceInfo = api.deviceInfo
                        builder.append("<advertising-id>" + deviceInfo.advertisingId + "</advertising-id>")
                        builder.append("<vendor-id>" + deviceInfo.vendorId + "</vendor-id>")
                        val context = api.context
                        val sharedPreferences = context.getSharedPreferences("BranchAnalytics", Context.MODE_PRIVATE)
                        if (sharedPreferences.getBoolean("ForceUpdatingIds", false)) {
                            builder.append("<force-update-ids>1</force-update-ids>")
                            sharedPreferences.edit().putBoolean("ForceUpdatingIds", false).apply()
                        }
                    }
                    val endpoint = service.getEndpoint()
                    val body = builder.toString()
                    val request = ApiRequest(endpoint, "get-issues", body)
                    val response = RequestExecutor.execute(api.client, request)
                    val parser = IssueListParser(repository)
                    // The parsed reply is delivered on the io scheduler, so BuyIssueHandler and
                    // its error handler run off the main thread.
                    val single = io.reactivex.internal.operators.single.SingleMap(response, { parser(it) }).observeOn(io.reactivex.schedulers.Schedulers.io())
                    // BuyIssueHandler treats result "0" as an issue the account already has and
                    // offers its download; any other result opens the purchase screen.
                    val onSuccess = BuyIssueHandler(this, event)
                    val onError = BuyIssueErrorHandler(this)
                    val observer = io.reactivex.internal.observers.ConsumerSingleObserver<Any?>({ onSuccess(it) }, { onError(it) })
                    single.subscribe(observer)
                    disposables += observer
                } else {
                    onPurchaseResult(event.source)
                }
            } else {
                onPurchaseResult(event.source)
            }
        } else if (event is PublicationEvent.ConfirmPurchase) {
            // Sends the same get-issues request as Buy, but with enable-purchase-confirmed 1;
            // ConfirmedIssueParser reads the reply, ConfirmedIssueHandler ends the progress,
            // reloads the subscription and offers the download, and the error handler shows the
            // message.
            val repository = issueRepository
            sendEffect(showProgress)
            val cid = model.mOrderInfo.cid
            val order = model.mOrderInfo
            val date = order.selectedDate.date
            val service = order.service
            val api = repository.api
            val builder = StringBuilder()
            builder.append("<CID>$cid</CID><issueDate>${IssuesApi.dateFormat().format(date)}</issueDate>")
            builder.append("<enable-purchase-confirmed>1</enable-purchase-confirmed>")
            if (service.usesAdvertisingIds()) {
                val deviceInfo = api.deviceInfo
                builder.append("<advertising-id>" + deviceInfo.advertisingId + "</advertising-id>")
                builder.append("<vendor-id>" + deviceInfo.vendorId + "</vendor-id>")
                val context = api.context
                val sharedPreferences = context.getSharedPreferences("BranchAnalytics", Context.MODE_PRIVATE)
                if (sharedPreferences.getBoolean("ForceUpdatingIds", false)) {
                    builder.append("<force-update-ids>1</force-update-ids>")
                    sharedPreferences.edit().putBoolean("ForceUpdatingIds", false).apply()
                }
            }
            val endpoint = service.getEndpoint()
            val body = builder.toString()
            val request = ApiRequest(endpoint, "get-issues", body)
            val response = RequestExecutor.execute(api.client, request)
            val parser = ConfirmedIssueParser(repository)
            val single = io.reactivex.internal.operators.single.SingleMap(response, { parser(it) }).observeOn(io.reactivex.schedulers.Schedulers.io())
            val onSuccess = ConfirmedIssueHandler(this)
            val onError = ConfirmedIssueErrorHandler(this)
            val observer = io.reactivex.internal.observers.ConsumerSingleObserver<Any?>({ onSuccess(it) }, { onError(it) })
            single.subscribe(observer)
            disposables += observer
        }
    }

    /**
     * Redraws the whole screen from the model; refreshIssueSelection already runs
     * updatePurchaseButton and updateMenuState, and the menu is recomputed once more after it.
     */
    fun refreshView() {
        updateIssueStatus()
        val model = state
        val newspaper = model.mSelectedNewspaper
        if (newspaper != null) {
            val preferred = model.mPreferedService
            // A preferred service decides the mirovik flag; without one, service reachability's
            // isInMirovik decides.
            val isMirovik = if (preferred != null) preferred.isMirovik else serviceReachability.isInMirovik()
            val language = newspaper.languageCode
            // The language is hidden when the code is empty or matches
            // Newspaper.NO_LANGUAGE_PATTERN.
            val isLanguageHidden = TextUtils.isEmpty(language) ||
                Newspaper.NO_LANGUAGE_PATTERN.matcher(language).matches()
            updateState(
                (uiState.value as PublicationState).copy(
                    newspaper = newspaper,
                    isMirovik = isMirovik,
                    isLanguageHidden = isLanguageHidden
                )
            )
        }
        val subItems = model.mSubItems
        if (subItems != null) {
            updateState((uiState.value as PublicationState).copy(subItems = subItems))
        }
        updateBillingInfo()
        updateState((uiState.value as PublicationState).copy(isAutoDownloadEnabled = model.mOrderInfo.autoDownload))
        updateSupplementsVisibility()
        refreshIssueSelection(false)
        updateMenuState()
        refreshMyNewspapers()
    }

    /**
     * Rebuilds the sub item groups from scratch: the supplements first, then the other issues,
     * each group added only when it has items.
     */
    fun buildSubItems() {
        val model = state
        model.mSubItems = ArrayList()
        val supplements = model.mSupplements
        if (supplements != null && supplements.isNotEmpty()) {
            val group = PublicationModel.SubItemGroup(PublicationModel.SubItemGroup.Type.SUPPLEMENTS)
            val addedCids = HashSet<String>()
            // When the selected title is the parent, the group gets the supplements title
            // resource; otherwise the parent comes first and its title names the group. Example:
            // parent P, selected S1, supplements S1, S2, S2 gives a group titled with P's title
            // holding P and S2.
            if (model.mParentNewspaper.cid == model.mSelectedNewspaper.cid) {
                group.titleRes = R.string.supplements
            } else {
                group.items.add(model.mParentNewspaper)
                val title = model.mParentNewspaper.title
                group.title = title
                addedCids.add(model.mParentNewspaper.cid)
            }
            for (supplement in model.mSupplements) {
                // Supplements are added in list order, skipping the selected one and any cid
                // already added.
                if (supplement.cid != model.mSelectedNewspaper.cid && !addedCids.contains(supplement.cid)) {
                    group.items.add(supplement)
                    addedCids.add(supplement.cid)
                }
            }
            if (group.items.isNotEmpty()) {
                model.mSubItems.add(group)
            }
        }
        val dates = model.mIssueDates
        // The other-issues group needs issue dates and a selected date; each date other than the
        // selected one becomes a copy of the selected newspaper for that date. Example: dates d1,
        // d2, d3 with d2 selected gives copies for d1 and d3.
        if (dates != null && dates.isNotEmpty() && model.mOrderInfo.selectedDate != null) {
            val group = PublicationModel.SubItemGroup(PublicationModel.SubItemGroup.Type.LATEST_ISSUES)
            group.titleRes = R.string.other_issues
            var index = 0
            while (index < model.mIssueDates.size && group.items.size < maxIssueItems) {
                val info = model.mIssueDates[index]
                // Dates are compared by their date value, not by entry, so a selected
                // IssueDateInfo built outside the list is still left out.
                if (info.date != model.mOrderInfo.selectedDate.date) {
                    group.items.add(cloneNewspaperForDate(info))
                }
                index++
            }
            if (group.items.isNotEmpty()) {
                model.mSubItems.add(group)
            }
        }
        val value = uiState.value as PublicationState
        val newspaper = model.mSelectedNewspaper
        val subItems = model.mSubItems
        updateState(value.copy(newspaper = newspaper, subItems = subItems))
    }

    /**
     * The copy keeps every field of the selected newspaper except latestIssueDate, issueId and
     * issueVersion, which come from the date info; a newspaper must be selected.
     */
    fun cloneNewspaperForDate(date: IssueDateInfo): Newspaper {
        val newspaper = state.mSelectedNewspaper.clone() as Newspaper
        newspaper.latestIssueDate = date.date
        newspaper.issueId = date.issueId
        newspaper.issueVersion = date.issueVersion
        return newspaper
    }

    /**
     * Starts the account status load: IssueDataLoadAction runs on the io scheduler,
     * IssueDataLoadedAction gets the completion on the main thread, and any earlier load still
     * running is cleared first.
     */
    fun loadAccountStatus() {
        val issueDisposables = this.issueDisposables
        issueDisposables.clear()
        val completable = io.reactivex.internal.operators.completable.CompletableFromAction(IssueDataLoadAction(1, this)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        val observer = io.reactivex.internal.observers.CallbackCompletableObserver(IssueDataLoadedAction(this))
        completable.subscribe(observer)
        issueDisposables += observer
    }

    /**
     * The order's service decides when set; otherwise the preferred service decides. With neither
     * set, the result is true. Example: preferred is a mirovik and the order's service is not,
     * which gives true.
     */
    fun isServiceAvailable(): Boolean {
        val model = state
        val preferred = model.mPreferedService
        // Example: no preferred service and no order service gives true; a non-mirovik preferred
        // service with a mirovik order service gives false.
        var available = if (preferred != null) !preferred.isMirovik else true
        val order = model.mOrderInfo
        if (order != null) {
            val service = order.service
            if (service != null) {
                available = !service.isMirovik
            }
        }
        return available
    }

    /**
     * Searches the local store for the order's cid again; the issue dates, selected newspaper and
     * service candidates are reset first, so nothing from the previous title remains while the
     * search runs.
     */
    fun searchNewspapers() {
        newspapersSubscription?.dispose()
        val model = state
        model.mIssueDates = null
        model.mSelectedNewspaper = null
        model.mServiceCandidates = LinkedList()
        val order = model.mOrderInfo
        val cid = order.cid
        val observer: io.reactivex.internal.observers.CallbackCompletableObserver
        // A null or empty cid searches nothing and completes at once.
        if (cid != null && cid.length != 0) {
            // The filter is the default one, narrowed to the preferred service when there is one,
            // taking all entries for the cid.
            val filter = NewspaperFilters.createDefault()
            val preferred = model.mPreferedService
            if (preferred != null) {
                filter.setService(preferred)
            }
            filter.includeAll = true
            filter.cid = order.cid
            val newspapers = newspaperAdapter.getNewspapers(filter)
            val onLoaded = NewspapersLoadedHandler(this, filter)
            // NewspapersLoadedHandler runs on the computation scheduler as the newspapers arrive;
            // SearchCompleteAction then runs on the main thread.
            val single = io.reactivex.internal.operators.single.SingleDoOnSuccess(newspapers, { onLoaded(it) }).subscribeOn(io.reactivex.schedulers.Schedulers.computation())
            val completable = io.reactivex.internal.operators.completable.CompletableFromSingle(single).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            observer = io.reactivex.internal.observers.CallbackCompletableObserver(SearchCompleteAction(1, this))
            completable.subscribe(observer)
        } else {
            val complete = io.reactivex.internal.operators.completable.CompletableEmpty.INSTANCE
            observer = complete.subscribeSafely()
        }
        newspapersSubscription = observer
    }

    /**
     * Only an order with a service reloads; the status goes back to null and the menu is
     * recomputed before the new chain starts, so the screen shows loading until a result comes.
     */
    fun refreshSubscriptions(runnable: Runnable?) {
        val model = state
        val order = model.mOrderInfo
        if (order != null && order.service != null) {
            serviceSubscription?.dispose()
            subscriptionStatus = null
            updateMenuState()
            // The purchase options source feeds PurchaseOptionsHandler and then
            // SubscriptionStatusHandler, each getting this presenter and the previous step's
            // result.
            val source = io.reactivex.internal.operators.single.SingleCreate(PurchaseOptionsSource(this))
            val onOptions = PurchaseOptionsHandler(this)
            val withOptions = io.reactivex.internal.operators.single.SingleFlatMap(source, { onOptions(it) })
            val onStatus = SubscriptionStatusHandler(this)
            val withStatus = io.reactivex.internal.operators.single.SingleFlatMap(withOptions, { onStatus(it) })
            val service = model.mOrderInfo.service
            val subscriptions = subscriptionsRepository.getSubscriptions(service, false)
            val combiner = SubscriptionsCombiner(this)
            // zip waits for both the status chain and the repository's subscription list before
            // SubscriptionsCombiner joins them; an error from either one goes to
            // SubscriptionsErrorHandler.
            val combined = io.reactivex.Single.zip(withStatus, subscriptions, { options, list -> combiner(options, list) })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            // The runnable, which may be null, is passed on to SubscriptionsLoadedHandler.
            val onResult = SubscriptionsLoadedHandler(this, runnable)
            val onError = SubscriptionsErrorHandler(this)
            val observer = io.reactivex.internal.observers.ConsumerSingleObserver<Any?>({ onResult(it) }, { onError(it) })
            combined.subscribe(observer)
            serviceSubscription = observer
        }
    }

    /**
     * The argument goes to trackPurchase as it is. The purchase screen is told an issue can be
     * bought only when there is a subscription state, it holds its own product, and purchase
     * options exist that are not pending; any other case gives false.
     */
    fun onPurchaseResult(error: String?) {
        analyticsTracker.trackPurchase(error)
        val subscription = state.mOrderInfo.subscriptionState
        var canPurchase: Boolean
        if (subscription != null) {
            val hasProduct = subscription.hasSubscriptionTo(subscription.productId)
            canPurchase = true
            if (hasProduct) {
                val options = purchaseInfo
                if (options == null || options.isPending) {
                    canPurchase = false
                }
            } else {
                canPurchase = false
            }
        } else {
            canPurchase = false
        }
        sendEffect(PublicationEffect.OpenPurchase(canPurchase))
    }

    /**
     * With no reachable services the screen exits with code 0; otherwise the preferred and order
     * services are cleared and the title is searched again with the progress shown.
     */
    fun reloadServices() {
        val services = serviceReachability.getServices(false)
        val model = state
        model.mServices = services
        if (services.isEmpty()) {
            sendEffect(PublicationEffect.Exit(0))
            return
        }
        model.mPreferedService = null
        model.mOrderInfo.service = null
        sendEffect(PublicationEffect.ShowProgress)
        searchNewspapers()
    }

    /**
     * The order of steps matters: the date is set first (which may start refreshSubscriptions),
     * then the library status, the selection and the sub items, which leave out the new date. The
     * tracked index is -1 when there are no issue dates or the date is not among them.
     */
    fun selectIssueDate(issue: IssueDateInfo, reloadIssues: Boolean) {
        setSelectedDate(issue)
        updateIssueStatus()
        refreshIssueSelection(reloadIssues)
        buildSubItems()
        val dates = state.mIssueDates
        val index = dates?.indexOf(issue) ?: -1
        analyticsTracker.trackIssueIndex(index)
    }

    fun updateIssueStatus() {
        val model = state
        val order = model.mOrderInfo
        // The library lookup needs a selected date and a non-empty cid; DownloadItemState wraps
        // the library item, which is null for an issue the library does not hold.
        if (order.selectedDate != null && !TextUtils.isEmpty(order.cid)) {
            val current = model.mOrderInfo
            val item = DownloadItemState(downloadManagerLazy.value.findItem(current.cid, current.selectedDate.date))
            updateState((uiState.value as PublicationState).copy(downloadItem = item))
        }
    }

    /**
     * Setting a date reloads the subscriptions only when the order already has a service;
     * otherwise only the date changes.
     */
    fun setSelectedDate(issue: IssueDateInfo) {
        val order = state.mOrderInfo
        order.selectedDate = issue
        if (order.service != null) {
            refreshSubscriptions(null)
        }
    }

    /**
     * Replaces any earlier listener; a favourite change for a newspaper equal to the selected one
     * copies its flag to the selected newspaper and the screen, and listener errors are only
     * logged.
     */
    fun subscribeToFavoriteChanges() {
        eventSubscription?.let { io.reactivex.internal.subscriptions.SubscriptionHelper.cancel(it) }
        val events = EventBus.shared.listen(FavoriteChangedEvent::class.java)
        val onFavoriteChanged: (FavoriteChangedEvent) -> Unit = { changedEvent ->
            val changed = changedEvent.newspaper
            if (changed == state.mSelectedNewspaper) {
                val selected = state.mSelectedNewspaper
                val updated = changedEvent.newspaper
                selected.isFavorite = updated.isFavorite
                updateState((uiState.value as PublicationState).copy(isFavorite = updated.isFavorite))
            }
        }
        eventSubscription = events.subscribe({ onFavoriteChanged(it) }, { timber.log.Timber.e(it) }) as io.reactivex.internal.subscribers.LambdaSubscriber<*>
    }
}
