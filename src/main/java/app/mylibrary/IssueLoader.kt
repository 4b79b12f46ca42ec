/*
 * Gathers the options for ordering one issue, hands them to an OrderHelper and starts the order.
 * For an issue that is still downloading, it instead waits on download events before reporting
 * back. applyOptions copies LoadOptions into the loader's flags, and openIssue copies those flags
 * plus issueKey, issueDate, service and purchase into the helper. So the fields must be set before
 * openIssue runs, and openIssue reads them only at call time. checkPurchaseAndOpen either reports
 * at once or shows a progress dialog and listens for DownloadEvent2 on the main thread, leaving
 * the callback and order state on the loader for its handlers.
 */
package app.mylibrary

import app.navigation.LoginFlowFactory
import android.app.ProgressDialog
import com.android.billingclient.api.Purchase
import com.nacion2.xalokpaper2.R
import com.evsanor.android.core.GetIssuesResponse
import com.evsanor.android.core.Service
import com.evsanor.android.core.catalog.IssueDateInfo
import com.evsanor.android.mylibrary.NewspaperInfo
import app.downloadevents.DownloadEvent2
import app.issue.IdleAwareActivity
import bus.EventBus
import app.ui2.DialogFactory
import app.ui2.OrderHelper
import app.ui2.OrderHelper.BooleanCallback
import app.ui2.OrderHelper.IssuesCallback
import app.ui2.OrderHelper.OrderState
import app.orders.PendingRequest as PurchaseData
import app.dradavo.MyLibraryCatalog
import java.util.Date

/** Responsible to schedule loading MyLibrary issue in background and opening it once ready. */
class IssueLoader(
    @JvmField
    val context: IdleAwareActivity,
    val issueView: OrderHelper,
    val issueManager: LoginFlowFactory,
    val dialogProvider: dagger.Lazy<DialogFactory>,
    @JvmField
    val bookshelfProvider: dagger.Lazy<MyLibraryCatalog>,
) {

    /**
     * Shown by checkPurchaseAndOpen while an issue downloads; dismissed by dismissDialog or at the
     * start of openIssue.
     */
    var progressDialog: ProgressDialog? = null
    /**
     * Download-event subscription created by checkPurchaseAndOpen; null until then.
     */
    @JvmField
    var subscription: io.reactivex.internal.subscribers.LambdaSubscriber<*>? = null

    /**
     * Copied into the helper's order state by openIssue as issueCode; issueDate below is wrapped
     * in IssueDateInfo there.
     */
    @JvmField
    var issueKey: String? = null
    @JvmField
    var issueDate: Date? = null
    @JvmField
    var service: Service? = null
    /**
     * When set, openIssue builds the helper's pending request from its first product and its
     * purchase token.
     */
    var purchase: Purchase? = null

    /**
     * These flags are written by applyOptions and read by openIssue. Each lands in a differently
     * named OrderHelper field, so follow the mapping in openIssue rather than the names.
     */
    var isDownloadable: Boolean = false
    @JvmField
    var isOffline: Boolean = false
    var isRetryAllowed: Boolean = false
    var isSubscriber: Boolean = false
    var isPreviewOnly: Boolean = false
    var isTrialAccess: Boolean = false
    var isSharedAccess: Boolean = false
    var isReadyToOpen: Boolean = false

    /** The order screen's names: [cid] is [issueKey]; each flag below is the field it names. */
    var cid: String?
        get() = issueKey
        set(value) { issueKey = value }

    /** Open the issue once it is downloaded ([isReadyToOpen]). */
    var openWhenDownloaded: Boolean
        get() = isReadyToOpen
        set(value) { isReadyToOpen = value }

    /** Download the whole issue ([isDownloadable]). */
    var downloadFullIssue: Boolean
        get() = isDownloadable
        set(value) { isDownloadable = value }

    /** Open a preview only ([isPreviewOnly]). */
    var isPreview: Boolean
        get() = isPreviewOnly
        set(value) { isPreviewOnly = value }

    /** Order without the screen's retry prompt ([isOffline]). */
    var isSilent: Boolean
        get() = isOffline
        set(value) { isOffline = value }

    /** Re-order an issue already held ([isRetryAllowed]). */
    var isUpdate: Boolean
        get() = isRetryAllowed
        set(value) { isRetryAllowed = value }

    /** Opened from the home feed ([isSubscriber]). */
    var isFromFeed: Boolean
        get() = isSubscriber
        set(value) { isSubscriber = value }

    /** Opened from search ([isTrialAccess]). */
    var isFromSearch: Boolean
        get() = isTrialAccess
        set(value) { isTrialAccess = value }

    /** Restored after sign-in ([isSharedAccess]). */
    var isRestore: Boolean
        get() = isSharedAccess
        set(value) { isSharedAccess = value }

    var newspaperInfo: NewspaperInfo? = null

    /**
     * Saved by checkPurchaseAndOpen after it subscribes, so handlers given this loader can reach
     * the caller's callback and order state.
     */
    @JvmField
    var callback: BooleanCallback? = null
    @JvmField
    var pendingParams: OrderState? = null
    /**
     * Set to issueView by openIssue.
     */
    @JvmField
    var presenter: OrderHelper? = null
    @JvmField
    var secondCallback: BooleanCallback? = null

    val disposables = io.reactivex.disposables.CompositeDisposable()

    /**
     * Option names rarely match the loader flags they fill. For example, showProgress goes to
     * isOffline, which openIssue then sends to issueView.isRetry. isReadyToOpen is true when
     * either isDownloaded or openAfterLoad is true. isFinal is fixed at false in LoadOptions, so
     * isPreviewOnly always ends up false here.
     */
    fun applyOptions(options: LoadOptions) {
        newspaperInfo = options.newspaperInfo
        isOffline = options.showProgress
        isRetryAllowed = options.isNewIssue
        isDownloadable = options.isCached
        isSubscriber = options.isLocked
        isReadyToOpen = options.isDownloaded || options.openAfterLoad
        isPreviewOnly = options.isFinal
        isTrialAccess = options.isPrinted
        isSharedAccess = options.isSynced
    }

    /**
     * Dismisses only a dialog that is showing. Any Throwable from dismiss is logged, not rethrown,
     * so callers need no try.
     */
    fun dismissDialog() {
        progressDialog?.apply {
            if (isShowing) {
                try {
                    dismiss()
                } catch (th: Throwable) {
                    timber.log.Timber.e(th)
                }
            }
        }
    }

    /** The order screen's name for [openIssue]. */
    fun open() = openIssue()

    fun openIssue() {
        // Clears any progress dialog before the order starts; unlike dismissDialog, it does not
        // check isShowing first.
        progressDialog?.dismiss()

        presenter = issueView
        // Writes the issue's identity into the helper's shared order state, with isDownloadable
        // becoming isPaid.
        issueView.orderState.apply {
            this.issueCode = this@IssueLoader.issueKey
            this.issueDate = IssueDateInfo(this@IssueLoader.issueDate)
            this.service = this@IssueLoader.service
            this.isPaid = isDownloadable
        }

        // Each flag fills a differently named helper field: isOffline to isRetry, isRetryAllowed
        // to isLong, isReadyToOpen to isAvailable, isSubscriber to showSingleIssueAsLatest,
        // isPreviewOnly to isTrial, isTrialAccess to isPromoted and isSharedAccess to
        // processAfterSignIn.
        issueView.isRetry = isOffline
        issueView.isLong = isRetryAllowed
        issueView.newspaperInfo = newspaperInfo
        issueView.orderState.isAvailable = isReadyToOpen
        issueView.showSingleIssueAsLatest = isSubscriber
        issueView.isTrial = isPreviewOnly
        issueView.isPromoted = isTrialAccess
        issueView.processAfterSignIn = isSharedAccess
        // Only the first product is used. An empty products list would throw
        // IndexOutOfBoundsException here.
        purchase?.apply {
            issueView.pendingRequest = PurchaseData(
                products[0],
                purchaseToken,
            )
        }

        // On success the issues open in this loader's activity. On failure they are routed through
        // the activity's router, with false as the last argument.
        issueView.issuesCallback = object : IssuesCallback {
            override fun onSuccess(response: GetIssuesResponse) {
                issueManager.openIssues(context, response)
            }

            override fun onFailure(response: GetIssuesResponse) {
                val parent = LoginFlowFactory.getRouter(context)
                issueManager.openIssuesInRouter(parent, response, false)
            }
        }
        issueView.completionCallback = RefreshCallback(this)
        // Starts the order last, once every field and callback above is in place.
        issueView.beginOrder()
    }

    fun checkPurchaseAndOpen(
        activity: IdleAwareActivity,
        cb: BooleanCallback?,
        stateCb: Boolean,
        isReady: Boolean,
        bs: OrderState
    ) {
        // Reports stateCb at once unless both isReady and stateCb are true. For example,
        // isReady=true with stateCb=false calls onComplete(false) without any shelf lookup.
        if (!isReady || !stateCb) {
            cb?.onComplete(stateCb)
            return
        }

        // Looks up the shelf item by the order's issue code and date; a null issueDate passes a
        // null date.
        val item = bookshelfProvider.get().findByIdAndDate(
            /* id = */ bs.issueCode,
            /* date = */ bs.issueDate?.date,
        )
        // A missing item, or one already complete, needs no waiting, so the callback gets stateCb
        // directly.
        if (item == null || item.isComplete()) {
            cb?.onComplete(stateCb)
            return
        }

        // Only an item that is not yet queued gets a progress dialog; its listener receives this
        // loader.
        if (!item.isQueued()) {
            progressDialog = dialogProvider.get().createProgressDialog(
                /* context = */ activity,
                /* message = */ activity.getText(R.string.dlg_processing),
                true,
                /* listener = */ CancelDownloadListener(this),
            )
            progressDialog?.show()
        }

        // Listens for DownloadEvent2, keeping only the newest event when the consumer falls
        // behind, and handles events on the main thread. ResultConsumer receives the events, and
        // LoadErrorHandler receives the callback, activity and stateCb for errors.
        subscription = io.reactivex.internal.operators.flowable.FlowableOnBackpressureLatest(EventBus.instance.listen(DownloadEvent2::class.java))
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(ResultConsumer(0, this), LoadErrorHandler(this@IssueLoader, cb, activity, stateCb)) as io.reactivex.internal.subscribers.LambdaSubscriber<*>?

        callback = cb
        pendingParams = bs
    }

    /**
     * Inputs for applyOptions. Every field defaults to false except isFreeAccess, which defaults
     * to true.
     */
    class LoadOptions(
        @JvmField
        val newspaperInfo: NewspaperInfo?,
    ) {
        @JvmField
        var showProgress: Boolean = false
        @JvmField
        var isNewIssue: Boolean = false
        @JvmField
        var isCached: Boolean = false
        var isLocked: Boolean = false
        /**
         * A val fixed at false, so callers cannot change it.
         */
        val isFinal: Boolean = false
        @JvmField
        var isFreeAccess: Boolean = true
        var isPrinted: Boolean = false
        var isDownloaded: Boolean = false
        var isSynced: Boolean = false
        /** Open the issue as soon as it is loaded (a gift claimed from its campaign). */
        @JvmField var openAfterLoad: Boolean = false
    }

}
