/*
 * Handles the result of ordering a newspaper issue and decides what the user sees next. beginOrder
 * and startSubscriptionCheck run request chains on an io thread and deliver results on the main
 * thread. handleIssuesResponse reads the string codes in the response's issue info map and then
 * takes one of several paths: it opens the order screen, shows an authorization,
 * purchase-confirmation, hotspot or error dialog, or reports completion through the one-shot
 * callback. All of these paths share orderState (service, issue code and date, subscription) and
 * the isOrderInProgress flag, which blocks a second order and also decides whether the closing
 * error dialog appears. The companion's selectService fills an OrderState from the local
 * newspapers table.
 */
package app.ui2

import app.ui2.DialogFactory as SharedPreferencesHolder
import android.app.Activity
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.text.TextUtils
import androidx.appcompat.app.AlertDialog
import app.accounts.AccountProvider
import app.analytics3.CompositeAnalyticsTracker
import app.api.ApiCallHelper
import app.catalog3.ProviderRegistry
import app.catalog3.ServiceStateManager
import app.di.ServiceLocator
import app.dialogs.ArticleDialog
import bus.EventBus
import app.mirovik.MirovikController
import app.issue.MultiActionConsumer
import app.dradavo.MyLibraryCatalog
import app.dradavo.MyLibraryItem
import app.reading.Issue
import app.navigation.LoginFlowFactory
import app.orders.PendingRequest
import app.popup.PopupDialog
import app.providers.AppConfiguration
import app.catalog.ArticleFetchMapper
import app.requests.FetchExternalAccountTask
import app.catalog.IssueDatesRequest
import services.DefaultServices
import app.ui2.DatabaseHelper as DatabaseQueries
import app.storage.LocalStoreContract
import app.issues2.IssueRequestTask
import com.nacion2.xalokpaper2.R
import com.evsanor.android.core.GetIssuesResponse
import com.evsanor.android.core.RouterFragment
import com.evsanor.android.core.Service
import com.evsanor.android.core.analytics.customprofiles.CustomProfileAnalytics
import com.evsanor.android.core.analytics.customprofiles.ErrorLogCallback
import com.evsanor.android.core.analytics.customprofiles.ErrorLogConsumer
import com.evsanor.android.core.analytics.customprofiles.IssueProfileCallback
import com.evsanor.android.core.analytics.customprofiles.ProfileConsumer
import com.evsanor.android.core.catalog.Publication as CatalogNewspaper
import com.evsanor.android.core.catalog.IssueDateInfo
import com.evsanor.android.core.mirovik.model.HotspotLocation
import com.evsanor.android.core.net.exception.ResponseException
import com.evsanor.android.mylibrary.NewspaperInfo
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.AbstractList
import java.util.Date
import java.util.LinkedList
import java.util.Locale

/**
 * Every dialog and string lookup goes through activity. The appConfig switches (payments,
 * purchases, account, features) choose between dialogs and the order screen. The Rx work started
 * here is tracked in disposables.
 */
class OrderHelper(
    @JvmField val activity: Activity,
    @JvmField val cacheStore: LocalStoreContract,
    @JvmField val hotspotManager: MirovikController,
    @JvmField val appConfig: AppConfiguration,
    val issueRepository: MyLibraryCatalog,
    @JvmField val fragmentNavigator: LoginFlowFactory,
    val analyticsTracker: SharedPreferencesHolder,
    @JvmField val linkHandler: CompositeAnalyticsTracker,
    val profileProvider: dagger.Lazy<CustomProfileAnalytics>,
    val libraryRegistry: ProviderRegistry,
    val locationChecker: ServiceStateManager
) {
    /**
     * Only read when building the order screen arguments, where it is passed as is_long.
     */
    var isLong: Boolean = false

    /**
     * In the default result branch, a true value with a non-pending service sends the user
     * straight to the order screen when payments and single issues are enabled. It is also
     * forwarded as show_single_issue_as_latest.
     */
    var showSingleIssueAsLatest: Boolean = false

    /**
     * isTrial, isPromoted and isLimitedAccess are only combined in openOrderFragment: the
     * premium-confirmation argument is true only when all three are false and payments are
     * disabled.
     */
    var isTrial: Boolean = false

    var isPromoted: Boolean = false

    var isLimitedAccess: Boolean = false

    /**
     * Forwarded unchanged to the order screen as process_after_sign_in.
     */
    var processAfterSignIn: Boolean = false

    /**
     * Newspaper information.
     */
    var newspaperInfo: NewspaperInfo? = null

    var marker: OrderMarker? = null

    /**
     * One-shot listener: notifyCompletion clears it after the first call.
     */
    var completionCallback: BooleanCallback? = null
    /**
     * Invokes the callback at most once per assignment. A second call finds the field null and
     * does nothing until a new callback is set. With no callback set, the call is a no-op.
     */
    fun notifyCompletion(result: Boolean) {
        completionCallback?.onComplete(result)
        completionCallback = null
    }

    @JvmField var issuesCallback: IssuesCallback? = null

    /**
     * Set by beginOrder and cleared by many paths in handleIssuesResponse. Besides blocking repeat
     * orders, a false value at the end of handleIssuesResponse (while the activity is alive)
     * triggers the error dialog. A path that clears it must therefore return early if it should
     * not show that dialog.
     */
    @JvmField var isOrderInProgress: Boolean = false

    var pendingRequest: PendingRequest? = null

    var isRetry: Boolean = false

    /**
     * Collects the observers and subscriptions started in this class, so that one dispose or clear
     * call on the container stops them all.
     */
    val disposables = io.reactivex.disposables.CompositeDisposable()
    /**
     * Per-order state shared by parseIssueCode, selectService, the dialogs and the order screen
     * paths. Its fields stay set between orders unless a caller overwrites them.
     */
    @JvmField val orderState = OrderState()
    /**
     * Ignores the call when an order is already running or the activity is finishing. The flag is
     * set before subscribing, so a second tap during the request returns at the first check.
     */
    fun beginOrder() {
        if (isOrderInProgress) return
        if (activity.isFinishing) return
        isOrderInProgress = true
        val issueTask = CallableTask(0, this)
        val fromCallable = io.reactivex.internal.operators.single.SingleFromCallable(issueTask)
        // The cast is unchecked because of type erasure. It only lets the generic Rx chain
        // type-check; nothing is verified at runtime.
        val mapper = ArticleFetchMapper(2, this) as io.reactivex.functions.Function<Any?, io.reactivex.SingleSource<Any?>>
        val mapped = io.reactivex.internal.operators.single.SingleFlatMap(fromCallable, mapper)
        val errorHandler = IssueFilterFunction(0, this) as io.reactivex.functions.Function<Any?, Any?>
        // subscribeOn(io) makes the callable, flatMap and map run on an io thread.
        // observeOn(mainThread) comes last, so MultiActionConsumer runs on the main thread where
        // dialogs may be shown. The composed transformer sits between the two.
        val single = io.reactivex.internal.operators.single.SingleMap(mapped, errorHandler)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .compose(ArticleDialog(activity, R.string.dlg_opening))
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        val consumer = MultiActionConsumer(1, this)
        // With Functions.ON_ERROR_MISSING, an error in the chain is routed to
        // RxJavaPlugins.onError instead of a local handler.
        val observer = io.reactivex.internal.observers.ConsumerSingleObserver(consumer, io.reactivex.internal.functions.Functions.ON_ERROR_MISSING)
        single.subscribe(observer)
        // ConsumerSingleObserver is also a Disposable, which is why the observer itself can be
        // added to disposables.
        disposables.add(observer)
    }

    /**
     * Read from appConfig on every access, so a configuration change applies to the next check.
     */
    val isSingleIssueEnabled: Boolean
        get() = appConfig.purchases.singleIssueEnabled

    /**
     * Dispatches on the string in issueInfo["result"]: "3", "6"/"7", "10", or any other value.
     * errText starts as the generic ordering error and is refined by some codes. Paths that clear
     * isOrderInProgress without returning fall through to the error dialog at the end of the
     * method. Paths that leave the flag set, or that return, show no error dialog.
     */
    fun handleIssuesResponse(
        response: GetIssuesResponse?,
        error: ResponseException?
    ) {
        // A null response makes issueInfo null, which leads to the final else branch. Conversely,
        // a non-null issueInfo implies a non-null response, so the response!! uses in the "10"
        // branch cannot fail.
        val issueInfo = response?.issueInfo
        val service = orderState.service
        var errText: String? = activity.getString(R.string.error_ordering_issue)

        if (issueInfo != null) {
            val requestAccessResult = issueInfo["result"]

            if (requestAccessResult != null) {
                when (requestAccessResult) {
                    "3" -> {
                        // When single issues are enabled, this wins over every price check. The
                        // flag stays set because the order screen takes over.
                        if (isSingleIssueEnabled) {
                            openOrderFragment(response, false)
                            return
                        }

                        // With a price present, the flag is cleared and the method returns, so no
                        // error dialog appears. Sign-in plus in-app purchases leads to the order
                        // screen; anything else leads to the authorization dialog.
                        if (issueInfo["price"] != null) {
                            isOrderInProgress = false

                            if (appConfig.account.signInEnabled && appConfig.features.inAppPurchases) {
                                openOrderFragment(response, false)
                            } else {
                                showAuthorizationDialog(response)
                            }
                            return
                        } else {
                            // No price: the flag is cleared and control falls through to the error
                            // dialog with the generic text.
                            isOrderInProgress = false
                        }
                    }

                    "6", "7" -> {
                        // A null service throws here because of !!. A pending service always gets
                        // the authorization dialog, whatever the access result is.
                        if (service!!.isPending) {
                            showAuthorizationDialog(response)
                            return
                        }

                        val accessResult = issueInfo["request-access-result"]

                        // A missing access result is logged and ends in the generic error dialog.
                        // The one exception is result-description SubscriptionNotValid while
                        // single issues are enabled, which opens the order screen instead.
                        if (accessResult == null) {
                            val logger = timber.log.Timber.Forest
                            logger.tag("OrderHelper")
                            logger.e("Unable to get request-access-result for " + orderState.issueCode + " " + orderState.issueDate)
                            isOrderInProgress = false

                            val errorDescr = issueInfo["result-description"]
                            if (isSingleIssueEnabled && errorDescr != null && errorDescr == "SubscriptionNotValid") {
                                openOrderFragment(response, false)
                                return
                            }
                        } else if (accessResult == "102") {
                            errText = activity.getString(R.string.error_request_access_result_102)
                            isOrderInProgress = false
                        } else {
                            // "202" opens the order screen only when single issues are enabled.
                            // Otherwise it falls to the last else below, which logs it and keeps
                            // either the default text or the full description, since 202 is not in
                            // the code table.
                            if (accessResult == "202" && isSingleIssueEnabled) {
                                openOrderFragment(response, false)
                                return
                            }
                            if (accessResult == "103") {
                                // Code "103" with a price asks the user to confirm buying an
                                // archived issue. With no price, the flag is cleared and the
                                // generic error is shown.
                                if (issueInfo["price"] != null) {
                                    val formattedPrice = issueInfo["price-formatted"]
                                    val price = issueInfo["price"]

                                    // The server's formatted price is preferred. Otherwise the raw
                                    // price is parsed as a float and printed with two decimals in
                                    // the default locale: for example, "3.5" becomes "3.50", or
                                    // "3,50" under a locale with a decimal comma. A non-numeric
                                    // price makes toFloat throw NumberFormatException.
                                    val priceFormattedText =
                                        formattedPrice ?: if (price != null) {
                                            String.format(
                                                Locale.getDefault(),
                                                "%.2f",
                                                price.toFloat()
                                            )
                                        } else {
                                            null
                                        }
                                    // The flag stays set and the method returns here.
                                    // showPurchaseConfirmation may still redirect to the
                                    // authorization dialog if the service is null or pending.
                                    showPurchaseConfirmation(
                                        activity.getString(
                                            R.string.dlg_confirm_archived_issue_purchase,
                                            priceFormattedText
                                        ),
                                        response
                                    )
                                    return
                                }
                                isOrderInProgress = false
                            } else {
                                val logger = timber.log.Timber.Forest
                                logger.tag("OrderHelper")
                                logger.e("Request-access-result " + accessResult + " when retrieving " + orderState.issueCode + " " + orderState.issueDate)
                                isOrderInProgress = false

                                // The server's full description replaces the generic text. The
                                // table below overrides it again for the listed codes: for
                                // example, "410" with a full description still shows
                                // error_request_access_result_410.
                                if (issueInfo.containsKey("result-full-description")) {
                                    errText = issueInfo["result-full-description"]
                                }

                                when (accessResult) {
                                    "203" -> errText =
                                        activity.getString(R.string.dlg_inactive_subscription)
                                    "401" -> errText =
                                        activity.getString(R.string.error_request_access_result_401)
                                    "410" -> errText =
                                        activity.getString(R.string.error_request_access_result_410)
                                    "411" -> errText =
                                        activity.getString(R.string.error_request_access_result_411)
                                    "420" -> errText =
                                        activity.getString(R.string.error_request_access_result_420)
                                    "450" -> errText =
                                        activity.getString(R.string.error_request_access_result_450)
                                    "451" -> errText =
                                        activity.getString(R.string.error_request_access_result_451)
                                }
                            }
                        }
                    }

                    "10" -> {
                        // Every sub-path of result "10" ends at the return below, so the closing
                        // error dialog is never shown from this branch. An external service
                        // message takes priority and is shown as-is under the account status
                        // title.
                        if (!TextUtils.isEmpty(issueInfo["external-service-response"])) {
                            val builder = AlertDialog.Builder(activity)
                            val title = activity.getString(R.string.account_status)
                            builder.setTitle(title)
                            builder.setMessage(issueInfo["external-service-response"])
                            builder.setPositiveButton(
                                R.string.btn_ok,
                                RetryClickListener(this, response)
                            )
                            builder.show()
                        } else if (service != null && service.subscription != null && !service.isPending && !service.subscription.isPremium) {
                            if (appConfig.payments.enabled) {
                                if (isSingleIssueEnabled) {
                                    openOrderFragment(response, false)
                                } else {
                                    // Without a formatted price, the user only sees the
                                    // inactive-subscription message. With one, they are asked to
                                    // confirm the purchase at that price.
                                    val formattedPrice = issueInfo["price-formatted"]
                                    if (formattedPrice == null) {
                                        val dialog = AlertDialog.Builder(activity)
                                        val title = activity.getString(R.string.account_status)
                                        dialog.setTitle(title)
                                        dialog.setMessage(activity.getString(R.string.dlg_inactive_subscription))
                                        dialog.setPositiveButton(
                                            activity.getString(R.string.btn_ok),
                                            SelectionActionListener(0, this)
                                        )
                                        dialog.show()
                                    } else {
                                        showPurchaseConfirmation(activity.getString(R.string.dlg_confirm_issue_purchase, formattedPrice), response)
                                    }
                                }
                            } else if (!TextUtils.isEmpty(issueInfo["subscription-behaviour"])) {
                                val msgText = issueInfo["subscription-behaviour"]
                                // The service manager is updated before the popup shows the
                                // server's subscription-behaviour text for orderState.service.
                                ServiceLocator.getInstance().getServiceManager().update()
                                val popup = PopupDialog(activity, null, orderState.service)
                                popup.pageListener = null
                                popup.showInvalidSubscriptionDialog(msgText)
                            } else {
                                val externalAccount = orderState.externalAccount
                                // Applies only when there is an external account with a non-empty
                                // id and no active hotspot session. A provider must be registered
                                // under library for manageAccount: if it is missing or of another
                                // type, the as-cast throws.
                                if (externalAccount != null && !TextUtils.isEmpty(externalAccount.externalId) && !hotspotManager.session.isActive()) {
                                    val accProvider =
                                        libraryRegistry.getProviders("manageAccount")["library"] as AccountProvider
                                    val accId = accProvider.getId()
                                    val defaultService = DefaultServices.current()
                                    val disp = accProvider.manageAccount(
                                        activity,
                                        defaultService,
                                        true,
                                        externalAccount.externalId,
                                        AuthCallback(this, accId)
                                    )
                                    // manageAccount may return no Disposable, so only a non-null
                                    // one is tracked.
                                    if (disp != null) disposables.add(disp)
                                } else {
                                    val subscriptionState = orderState.subscriptionState
                                    // The response carries the selected subscription's token to
                                    // the order screen. The flag is cleared first, but the early
                                    // return means no error dialog follows.
                                    response!!.sessionToken = if (subscriptionState != null) subscriptionState.token else ""
                                    isOrderInProgress = false
                                    openOrderFragment(response, false)
                                }
                            }
                        } else {
                            // Fallback for a null, pending or premium service, or a service with
                            // no subscription. The order screen needs products, unrestricted
                            // purchases and in-app purchases; otherwise the authorization dialog
                            // is shown.
                            if (response!!.products.isNotEmpty() && !appConfig.purchases.restricted && appConfig.features.inAppPurchases) {
                                openOrderFragment(response, false)
                            } else {
                                showAuthorizationDialog(response)
                            }
                        }
                        return
                    }

                    else -> {
                        // Any result other than "3", "6", "7" or "10", including "0", ends up
                        // here. The order screen is told that buying a single issue is not allowed
                        // only when the result is exactly "0".
                        if (showSingleIssueAsLatest && service != null && !service.isPending) {
                            if (appConfig.payments.enabled && isSingleIssueEnabled) {
                                openOrderFragment(
                                    response,
                                    requestAccessResult == "0"
                                )
                                return
                            }
                        }

                        // The issue id is the issue code followed by the eight-digit yyyyMMdd form
                        // of the issue date. It is formatted with Locale.US so the digits do not
                        // depend on the device locale.
                        if (orderState.issueDate != null) {
                            val issueId = orderState.issueCode + SimpleDateFormat(
                                "yyyyMMdd", Locale.US
                            ).format(orderState.issueDate!!.date)
                            val profiles = profileProvider.get()
                            val issue = Issue(issueId, "")
                            val profileObservable = profiles.loadProfiles(issue)
                            val profileCallback = IssueProfileCallback(issue)
                            val onProfile = ProfileConsumer(0, profileCallback)
                            val errorCallback = ErrorLogCallback(timber.log.Timber.Forest)
                            val onError = ErrorLogConsumer(0, errorCallback)
                            // This subscription is not added to disposables. Loaded profiles go to
                            // IssueProfileCallback and errors are logged through Timber. The
                            // dialog logic below does not wait for it.
                            profileObservable.subscribe(io.reactivex.internal.observers.LambdaObserver(onProfile, onError, io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.emptyConsumer()))
                        }

                        var dlgText: String? = ""
                        val alertType = IssueDatesRequest.issueDatesWrapper.MessageType.Alert

                        // Show the first pending alert message, if any, and drop it from the queue
                        var hasDialog = synchronized(IssueDatesRequest.pending) {
                            // This first scan only checks for an Alert under the lock, which
                            // avoids copying the queue when there is none.
                            IssueDatesRequest.pending.any { it.type == alertType }
                        }

                        if (hasDialog) {
                            hasDialog = false
                            // The queue is copied under the lock, so the loop can iterate without
                            // holding the lock and removing an entry cannot disturb the iteration.
                            val pendingCopy = synchronized(IssueDatesRequest.pending) {
                                ArrayList(IssueDatesRequest.pending)
                            }

                            // Only the first Alert is taken and removed; any later alerts stay
                            // queued for another call. If the activity is finishing, the alert is
                            // still removed and hasDialog is set, but dlgText stays empty, so no
                            // dialog is shown and completion is reported as true.
                            for (pair in pendingCopy) {
                                if (alertType == pair.type) {
                                    if (!activity.isFinishing) {
                                        dlgText = pair.text
                                    }

                                    synchronized(IssueDatesRequest.pending) {
                                        IssueDatesRequest.pending.remove(pair)
                                    }
                                    hasDialog = true
                                    break
                                }
                            }
                        }

                        val issueDate = orderState.issueDate
                        val limitedPub: MyLibraryItem? = if (issueDate != null) {
                            issueRepository.findByIdAndDate(
                                orderState.issueCode,
                                issueDate.date
                            )
                        } else {
                            null
                        }

                        // The !! on orderState.service is evaluated only when a limited
                        // publication was found and the limited-publications switch check has not
                        // yet short-circuited. A null service at that point throws.
                        if (limitedPub != null && limitedPub.isLimitedPublication() && !orderState.service!!.isLimited && ServiceLocator.getInstance()
                                .getAppConfig().library.limitedPublicationsEnabled
                        ) {
                            val sdf = SimpleDateFormat("MMM dd yyyy HH:mm", Locale.US)
                            // A blank line is inserted only when alert text is already present.
                            // The expiration message is then appended in the Locale.US MMM dd yyyy
                            // HH:mm format.
                            if (dlgText != null && dlgText.isNotEmpty()) {
                                dlgText = dlgText + "\n\n"
                            }
                            dlgText = dlgText + String.format(
                                activity.getString(R.string.limited_publications_dialog_message),
                                sdf.format(limitedPub.expirationDate)
                            )
                            hasDialog = true
                        }

                        // A dialog appears only when there is non-empty text. When the text is
                        // empty, the condition below reports completion instead, so each outcome
                        // takes exactly one of the two branches.
                        if (hasDialog && dlgText != null && dlgText.isNotEmpty()) {
                            val dlgBuilder = AlertDialog.Builder(
                                activity,
                                R.style.Theme_Info_Dialog_Alert
                            )
                            dlgBuilder.setMessage(dlgText)
                            dlgBuilder.setCancelable(true)
                            dlgBuilder.setOnCancelListener(CancelListener2(this))
                            dlgBuilder.setPositiveButton(
                                activity.getString(R.string.btn_ok),
                                ChoiceClickListener(0, this)
                            )
                            dlgBuilder.show()
                        }

                        // Completion is reported as true only when no dialog is shown. When a
                        // dialog is shown, completion is not reported here.
                        if (!hasDialog || dlgText == null || dlgText.isEmpty()) {
                            notifyCompletion(true)
                        }
                    }
                }
            } else {
                // The issue info exists but has no result entry. This is logged, the flag is
                // cleared, and the generic error dialog follows.
                val logger = timber.log.Timber.Forest
                logger.tag("OrderHelper")
                logger.e("Unable to retrieve issue " + orderState.issueCode + " " + orderState.issueDate)
                isOrderInProgress = false
            }
        } else {
            // The exception's message is shown when there is one. The log line is written only
            // when neither a response nor an error arrived.
            if (error != null) {
                errText = error.errorMessage
            } else {
                val logger = timber.log.Timber.Forest
                logger.tag("OrderHelper")
                logger.e("Unable to retrieve issue " + orderState.issueCode + " " + orderState.issueDate)
            }

            isOrderInProgress = false
        }

        // One shared exit for every path that cleared the flag without returning. Nothing is shown
        // while the activity is finishing, and the flag stays false in that case.
        if (!isOrderInProgress && !activity.isFinishing) {
            val builder = AlertDialog.Builder(activity)
            val errorTitle = activity.getString(R.string.error_dialog_title)
            builder.setTitle(errorTitle)
            builder.setMessage(errText)
            builder.setPositiveButton(
                activity.getString(R.string.btn_ok),
                DismissListener(this)
            )
            builder.show()
        }
    }

    /**
     * Unlike beginOrder, this neither checks nor sets isOrderInProgress. Here compose is applied
     * after observeOn, whereas beginOrder applies it before. ResponseConsumer receives the result
     * and ErrorConsumer receives any error.
     */
    fun startSubscriptionCheck() {
        val keyTask = IssueRequestTask(1, this)
        val fromCallable = io.reactivex.internal.operators.single.SingleFromCallable(keyTask)
        val apiCall = ApiCallHelper(5, this)
        val single = io.reactivex.internal.operators.single.SingleDoOnSuccess(fromCallable, apiCall)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .compose(ArticleDialog(activity, R.string.dlg_opening))
        val observer = io.reactivex.internal.observers.ConsumerSingleObserver(
            ResponseConsumer(0, this),
            ErrorConsumer(0, this)
        )
        single.subscribe(observer)
        disposables.add(observer)
    }

    /**
     * The code must start with a four-character issue code followed by an eight-digit yyyyMMdd
     * date: characters 0-3 are the code and 4-11 are the date. Anything after index 11 is ignored,
     * and a code shorter than 12 characters throws StringIndexOutOfBoundsException. orderState is
     * written only after a successful parse, so a failure leaves it untouched.
     */
    fun parseIssueCode(service: Service, code: String) {
        val issueCode = code.substring(0, 4)
        val issueDateString = code.substring(4, 12)
        val issueDate: Date

        try {
            // SimpleDateFormat is lenient by default, so an out-of-range field, such as month 13,
            // rolls over instead of raising ParseException.
            val sdf = SimpleDateFormat("yyyyMMdd", Locale.US)
            issueDate = sdf.parse(issueDateString)
        } catch (e: ParseException) {
            // A ParseException is logged and rethrown as IllegalArgumentException, so callers only
            // need to handle the latter.
            timber.log.Timber.e(e)
            throw IllegalArgumentException("Invalid issue format")
        }

        orderState.issueCode = issueCode
        orderState.issueDate = IssueDateInfo(issueDate)
        orderState.service = service
    }

    /**
     * Chooses between a subscribe offer, the order screen, a hotspot dialog and a generic
     * authorization dialog. The same requestCancel reference is handed to each listener created
     * here.
     */
    fun showAuthorizationDialog(response: GetIssuesResponse?) {
        val activity = this.activity
        if (activity != null && !activity.isFinishing) {

            val requestCancel = MutableRef(false)

            var serviceName = activity.getString(R.string.smart_edition_name)

            // When the smart_edition_name text is empty, the current service's name is used in the
            // dialog texts instead.
            if (serviceName.isEmpty()) {
                val currentService = orderState.service
                if (currentService != null) {
                    serviceName = currentService.getName()
                }
            }

            val config = appConfig
            val paymentsEnabled = config.payments.enabled
            val account = config.account
            val features = config.features

            // && binds tighter than ||, so this reads as: payments disabled, or (in-app purchases
            // and single issues enabled with no product ids). The flag is cleared, but only the
            // sign-in case returns. Otherwise control continues to the hotspot or generic dialog
            // below.
            if (!paymentsEnabled || features.inAppPurchases && isSingleIssueEnabled && config.purchases.productIds.isEmpty()) {
                isOrderInProgress = false
                if (account.signInEnabled) {
                    // The !! on the service and response throws if either is null. The
                    // subscription URL is tracked before the HTML-formatted subscribe dialog
                    // appears.
                    if (config.subscriptionOffer.enabled && orderState.service!!.isPending) {
                        val url = response!!.getSubscriptionUrl()
                        linkHandler.track(url)

                        val builder = AlertDialog.Builder(activity)
                        val title: Spanned = Html.fromHtml(
                            activity.getString(R.string.subscribe_to_service_title, serviceName)
                        )
                        builder.setTitle(title)

                        val message = Html.fromHtml(
                            activity.getString(R.string.subscribe_to_service_description, serviceName)
                        )
                        builder.setMessage(message)

                        builder.setPositiveButton(
                            R.string.subscribe,
                            ReloadIssueListener(this, response)
                        )
                        builder.setNegativeButton(
                            R.string.sign_in,
                            SignInListener(this)
                        )

                        builder.setCancelable(true)
                        builder.setOnCancelListener(SafeCancelListener(this, requestCancel))

                        builder.show()
                    } else {
                        openOrderFragment(response, false)
                    }
                    return
                }
            }

            // In hotspot mode, the method always returns after this block. A known current hotspot
            // gets a cancelable dialog with a map button. Otherwise a non-cancelable expired
            // message with a single OK button is shown.
            if (features.hotspotMode) {
                val hotspot: HotspotLocation? = hotspotManager.currentHotspot()
                val errDialog: AlertDialog.Builder

                if (hotspot != null && hotspotManager.hotspots.hasHotspot(hotspot)) {
                    errDialog = AlertDialog.Builder(activity)
                    val errTitle = activity.getString(R.string.account_status)
                    errDialog.setTitle(errTitle)
                    errDialog.setMessage(activity.getString(R.string.hotspot_not_available_dialog))
                    errDialog.setCancelable(true)
                    errDialog.setOnCancelListener(SafeCancelNotifyListener(this, requestCancel))
                    errDialog.setPositiveButton(activity.getString(R.string.hotspot_see_map), HotspotMap(this, requestCancel))
                } else {
                    errDialog = AlertDialog.Builder(activity)
                    val errTitle = activity.getString(R.string.account_status)
                    errDialog.setTitle(errTitle)
                    errDialog.setMessage(activity.getString(R.string.hotspot_expired_message))
                    errDialog.setCancelable(false)
                    errDialog.setPositiveButton(activity.getString(R.string.btn_ok), OpenFragmentClickListener(this, requestCancel))
                }
                if (!activity.isFinishing) {
                    errDialog.show()
                }
                return
            }

            // Generic dialog. With sign-in enabled, a pending service gets sign-in (and sign-up
            // unless hidden) buttons, and any other service gets OK. Without sign-in, the full
            // version shows only Cancel, while other builds also offer an install button.
            val dialog = AlertDialog.Builder(activity)
            val dialogTitle = activity.getString(R.string.account_status)
            dialog.setTitle(dialogTitle)

            val dialogMessage =
                activity.getString(R.string.authorization_text, serviceName)
            dialog.setMessage(Html.fromHtml(dialogMessage))
            dialog.setCancelable(true)
            dialog.setOnCancelListener(SafeCancelNotifyListener(this, requestCancel))

            if (account.signInEnabled) {
                // The !! throws if no service has been chosen for the order.
                if (orderState.service!!.isPending) {
                    dialog.setPositiveButton(R.string.sing_in, SignInAction(this, requestCancel, response))

                    if (!features.signUpHidden) {
                        dialog.setNegativeButton(
                            R.string.sign_up,
                            SignUpAction(this, requestCancel, response)
                        )
                    }
                } else {
                    dialog.setPositiveButton(R.string.btn_ok, OkDismissListener(this, requestCancel))
                }
            } else {
                if (account.isFullVersion) {
                    dialog.setNegativeButton(R.string.btn_cancel, SafeDismissAndHideListener(this, requestCancel))
                } else {
                    dialog.setPositiveButton(R.string.install_fullversion, InstallAction(0, this))
                    dialog.setNegativeButton(R.string.btn_cancel, SafeDismissAndHideListener(this, requestCancel))
                }
            }

            if (!activity.isFinishing) {
                dialog.show()
            }
        }
    }

    /**
     * A null or pending service is sent to the authorization dialog instead, so a purchase is only
     * confirmed for a known, active service. The dialog cannot be cancelled: the user must press
     * Confirm or Cancel, and both listeners share requestCancel.
     */
    fun showPurchaseConfirmation(msg: String, response: GetIssuesResponse?) {
        val service = orderState.service
        if (service == null || service.isPending) {
            showAuthorizationDialog(response)
        } else {
            val requestCancel = MutableRef(false)
            if (!activity.isFinishing) {
                val builder = AlertDialog.Builder(activity)
                val dialogTitle = activity.getString(R.string.confirmation)
                builder.setTitle(dialogTitle)
                builder.setMessage(msg)
                builder.setCancelable(false)
                builder.setPositiveButton(
                    activity.getString(R.string.btn_confirm),
                    IssueSelectListener(this, requestCancel, response)
                )
                builder.setNegativeButton(
                    activity.getString(R.string.btn_cancel),
                    OkDismissListener(this, requestCancel)
                )
                builder.show()
            }
        }
    }

    /**
     * Every call adds a new EventBus subscription for ServiceIssueKey events, delivered on the
     * main thread to ResultConsumer. It then builds the order screen arguments from the current
     * fields and shows the screen on the activity's router fragment.
     */
    fun openOrderFragment(response: GetIssuesResponse?, notAllowBuyingSingleIssue: Boolean?) {
        val complete =
            EventBus.instance.observe(ServiceIssueKey::class.java)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(ResultConsumer(0, this))
        disposables.add(complete)

        val args = Bundle()
        args.putParcelable("get_issues_result", response)
        args.putBoolean("is_long", isLong)
        args.putParcelable("newspaper_info", newspaperInfo)
        args.putBoolean("process_after_sign_in", processAfterSignIn)
        args.putBoolean("show_single_issue_as_latest", showSingleIssueAsLatest)
        // The !! throws on null. Every call in this class passes a non-null value.
        args.putBoolean("not_allow_buying_single_issue", notAllowBuyingSingleIssue!!)
        // True only when the order is not a trial, not limited access, not promoted, and payments
        // are disabled. For example, a trial order always gets false here.
        args.putBoolean(
            "PaymentViewModelPremiumConfirmationKey",
            !isTrial && !isLimitedAccess && !isPromoted && !appConfig.payments.enabled
        )

        val fragment: RouterFragment = LoginFlowFactory.ActivityAccessor.getRouterFragment(activity)

        fragmentNavigator.showOrderScreen(fragment, args)
    }

    /**
     * Mutable state for the order currently being handled. parseIssueCode sets the code, date and
     * service. selectService sets the service and subscription.
     */
    class OrderState {
        var isLimited: Boolean = false
        @JvmField var service: Service? = null
        @JvmField var issueCode: String? = null
        @JvmField var issueDate: IssueDateInfo? = null
        var isAvailable: Boolean = false
        var isPaid: Boolean = false
        @JvmField var subscriptionState: SubscriptionState? = null
        /** The same subscription state, under the name the order and publication screens use. */
        var serviceInfo: SubscriptionState?
            get() = subscriptionState
            set(value) { subscriptionState = value }
        @JvmField var externalAccount: FetchExternalAccountTask.ExternalAccount? = null
    }

    /**
     * The event type that openOrderFragment listens for on the EventBus.
     */
    class ServiceIssueKey(
        val service: Service,
        val code: String
    )

    interface OrderMarker

    /**
     * Listener for notifyCompletion. The default result branch reports true here when it shows no
     * dialog.
     */
    interface BooleanCallback {
        fun onComplete(result: Boolean)
    }

    interface IssuesCallback {
        fun onSuccess(response: GetIssuesResponse)
        fun onFailure(response: GetIssuesResponse)
    }

    companion object {
        /**
         * Collects the usable services that carry the newspaper into [services] and
         * stores the one to order from, with its subscription, in [state].
         */
        @JvmStatic
        fun selectService(
            newspaper: CatalogNewspaper,
            service: Service?,
            services: AbstractList<Service>,
            state: OrderState
        ) {
            // The newspapers table is queried by the newspaper's cid. Each row's service_id is
            // resolved through the local store, and ids with no matching service are skipped.
            val localStore = ServiceLocator.getInstance().getLocalStore()
            val selectionArgs = arrayOfNulls<String>(1)
            val cid = newspaper.cid
            val newspaperServices = LinkedList<Service>()
            val database: SQLiteDatabase = ServiceLocator.getInstance().databaseHelper.openDatabase()
            selectionArgs[0] = cid.toString()
            val cursor: Cursor? = DatabaseQueries.query(database, "newspapers", null, "cid=?", selectionArgs, null)
            if (cursor != null) {
                try {
                    val columnIndex = cursor.getColumnIndex("service_id")
                    while (cursor.moveToNext()) {
                        val found = localStore.services.findById(cursor.getLong(columnIndex))
                        if (found != null) {
                            newspaperServices.add(found)
                        }
                    }
                } finally {
                    // The cursor is closed in finally, so an exception while reading the rows
                    // still releases it.
                    cursor.close()
                }
            }
            // With no matching services, neither services nor state is changed.
            if (!newspaperServices.isEmpty()) {
                // The requested service wins if it is usable
                for (candidate in newspaperServices) {
                    // !== compares identity, so only the same Service instance as the requested
                    // one qualifies. It must also be authorized and enabled.
                    if (candidate !== service || !ServiceLocator.getInstance().getServiceRegistry().isAuthorized(candidate) || !candidate.enabled) {
                        continue
                    }
                    var subscription = candidate.subscription
                    if (subscription == null) {
                        // A service without a stored subscription gets one loaded. If none can be
                        // loaded, the service is skipped.
                        subscription = FetchExternalAccountTask.loadSubscription(candidate)
                    }
                    // When the requested service qualifies, services contains only that one entry
                    // and the second pass below is skipped.
                    if (subscription != null) {
                        services.add(candidate)
                        state.service = candidate
                        state.subscriptionState = subscription
                        break
                    }
                }
                if (state.service == null) {
                    // The preference key uses state.issueCode, so the caller must set it first.
                    // The default of -1 means no preference, and only positive ids are matched.
                    val preferredId = ServiceLocator.getInstance().getPreferences().sharedPreferences
                        .getLong("Order-PreferService-" + state.issueCode, -1L)
                    var defaultService: Service? = null
                    var fallbackService: Service? = null
                    // Every usable service is added to services. A preferred-id match always takes
                    // state, even over an earlier access-level pick. Default services are
                    // remembered, with the last one winning. The first service meeting
                    // minAccessLevel is picked. All others become the fallback, again with the
                    // last one winning.
                    for (candidate in newspaperServices) {
                        if (ServiceLocator.getInstance().getServiceRegistry().isAuthorized(candidate) && candidate.enabled) {
                            var subscription = candidate.subscription
                            if (subscription == null) {
                                subscription = FetchExternalAccountTask.loadSubscription(candidate)
                            }
                            if (subscription != null) {
                                services.add(candidate)
                                if (preferredId > 0L && preferredId == candidate.id) {
                                    state.service = candidate
                                    state.subscriptionState = subscription
                                    continue
                                }
                                if (candidate.isDefault) {
                                    defaultService = candidate
                                    continue
                                }
                                if (subscription.accessLevel >= ServiceLocator.getInstance().getAppConfig().issues.minAccessLevel && state.service == null) {
                                    state.service = candidate
                                    state.subscriptionState = subscription
                                    continue
                                }
                                fallbackService = candidate
                            }
                        }
                    }
                    if (state.service == null) {
                        // The default service is used when a user session is active or its
                        // subscription meets minAccessLevel. Otherwise the fallback, then the
                        // first usable service, is tried.
                        if (defaultService != null && (ServiceLocator.getInstance().getUserManager().session.isActive() ||
                                    defaultService.subscription.accessLevel >= ServiceLocator.getInstance().getAppConfig().issues.minAccessLevel)
                        ) {
                            state.service = defaultService
                            state.subscriptionState = defaultService.subscription
                            return
                        }
                        if (fallbackService != null) {
                            state.service = fallbackService
                            state.subscriptionState = fallbackService.subscription
                            return
                        }
                        // Reached, for example, when the only usable service is a default whose
                        // access level is too low and no session is active. services[0] is then
                        // that same default.
                        if (services.size > 0) {
                            state.service = services[0]
                            state.subscriptionState = services[0].subscription
                        }
                        return
                    }
                }
                return
            }
        }
    }
}
