/*
 * Turns a few reader and view callbacks into tracking events and leaves the rest empty. Each
 * reported callback does one of two things on the private SpoorReporter. It either builds an
 * interaction event through trackSpoorEvent from a path, a source product, a conducted function
 * and a screen, or it passes a marker or overlay event straight to sendEvent. The reporter sets
 * the SpoorClient singleton's device-derived id and session id when the tracker is built, and
 * again after every login request or subscription change on the event bus. Every event runs later
 * on the RxJava io scheduler, and a failure is logged instead of reaching the caller.
 */
package analytics

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import androidx.fragment.app.FragmentActivity
import app.analytics3.ReaderEventSink
import app.analytics3.ReaderEventSink.Card
import app.analytics3.ReaderEventSink.CardAction
import app.analytics3.ReaderEventSink.CardContext
import app.analytics3.ReaderEventSink.ContentType
import app.analytics3.ReaderEventSink.PurchaseItem as IssueItem
import app.analytics3.ReaderEventSink.ContentSection as SearchContext
import app.analytics3.ViewCallbacks
import bus.EventBus
import app.events.LoginRequestEvent
import app.events.SubscriptionChangedEvent
import app.issue.OverlayType
import app.dradavo.MyLibraryItem
import model.Article
import app.providers.ContextHelper
import app.tracking.SpoorClient
import com.nacion2.xalokpaper2.R
import com.evsanor.android.NewspaperView
import com.evsanor.android.core.Service
import com.evsanor.android.core.ServiceManager
import com.evsanor.android.core.catalog.Publication
import com.evsanor.android.oem.Main
import com.evsanor.android.reading.nativeflow.model.Collection
import java.util.UUID

/**
 * The class-wide suppression covers subscribe calls below whose returned handles are not kept,
 * such as the two event bus subscriptions.
 */
@SuppressLint("CheckResult")
class AnalyticsTracker(
    private val context: Context,
    generalInfo: ContextHelper,
    serviceManager: ServiceManager
) : ReaderEventSink, ViewCallbacks {

    /**
     * configureSpoor runs at once during construction, so building the tracker throws a
     * RuntimeException while SpoorClient.instance is still null.
     */
    private val tracker = SpoorReporter(generalInfo, serviceManager).apply {
        configureSpoor()
        // Inside apply, configureSpoor resolves to the reporter being built, so each bus event
        // reconfigures this same reporter.
        EventBus.instance.run {
            // The subscribe lambdas ignore the event's content: any login request or subscription
            // change triggers a full reconfigure.
            EventBus.instance.observe(LoginRequestEvent::class.java)
                .subscribe { configureSpoor() }
            EventBus.instance.observe(SubscriptionChangedEvent::class.java)
                .subscribe { configureSpoor() }
        }
    }

    override fun attachNewspaperView(context: NewspaperView, newspaper: MyLibraryItem) {}

    /**
     * Each view teardown is reported as a cancel on the barrier pop-up, with catalog as source
     * product and no conducted function.
     */
    override fun onDestroyView() {
        tracker.trackSpoorEvent(
            path = "barrier-pop-up|cancel",
            sourceProduct = "catalog",
            conductedFunction = null,
            screen = "barrier pop up"
        )
    }

    /**
     * The article argument is not read, so every bookmark sends the same replica marker with a
     * null id.
     */
    override fun bookmarkArticle(article: MyLibraryItem?) {
        tracker.sendEvent(MarkerItem("replica", null))
    }

    override fun openNotifications(context: FragmentActivity) {

    }

    override fun openAccount(article: Article) {

    }

    override fun completePurchase(item: IssueItem, publication: Publication?) {

    }

    /**
     * The offer position is written into the path, so an item at position 2 yields
     * "barrier|offer<2>". The offer text becomes the conducted function, under source product
     * signup.
     */
    override fun startPurchase(item: IssueItem, publication: Publication?) {
        tracker.trackSpoorEvent(
            path = "barrier|offer<${item.offerPosition}>",
            sourceProduct = "signup",
            conductedFunction = item.offerText,
            screen = "barrier"
        )
    }

    override fun closeReader() {

    }

    override fun trackScreenView(from: String, to: String) {

    }

    /**
     * contentId and contentName are not read. Every call reports a restore-purchase on the
     * barrier, and its conducted function comes from a string resource, so the value sent follows
     * the device locale.
     */
    override fun saveUserPreference(contentId: String, contentName: String) {
        tracker.trackSpoorEvent(
            path = "barrier|restore-purchase",
            sourceProduct = null,
            conductedFunction = context.getString(R.string.oem_payment_options_restore_purchases_restore_purchases),
            screen = "barrier"
        )
    }

    override fun openIssueFromFragment(context: FragmentActivity, newspaper: Publication) {

    }

    override fun refreshHome() {

    }

    override fun setOfflineMode(isOfflineMode: Boolean) {

    }

    override fun clearCache() {

    }

    override fun onTitleChanged(issueTitle: String) {
        // The new title becomes the overlay's text, with type POPUP.
        tracker.sendEvent(OverlayEvent(OverlayType.POPUP, issueTitle))
    }

    override fun openHome(context: FragmentActivity) {

    }

    override fun shareIssue(publication: Publication?) {
        // A null publication or a null title turns into an empty string, so a BARRIER overlay
        // event is still sent.
        tracker.sendEvent(
            OverlayEvent(OverlayType.BARRIER, publication?.title.orEmpty())
        )
    }

    override fun enableScreenLock() {

    }

    override fun trackOpenEvent(
        navigationType: String,
        direction: String,
        article: Article,
        previousArticle: Article?,
        userInitiated: Boolean
    ) {
        // Only the article's meta id reaches the event; the navigation type, direction, previous
        // article and userInitiated flag are dropped.
        tracker.sendEvent(MarkerItem("article", article.meta.id))
    }

    override fun attachMainScreen(context: Main) {

    }

    override fun openFragmentWithTag(context: FragmentActivity, path: String) {
        // The path argument is not read, so every call sends a catalog marker with no id.
        tracker.sendEvent(MarkerItem("catalog", null))
    }

    override fun setItemFavorite(newspaper: Publication, isFavorite: Boolean) {

    }

    override fun onResume() {
        // Each resume reports the barrier pop-up's subscribe action, with the localized subscribe
        // string as conducted function.
        tracker.trackSpoorEvent(
            path = "barrier-pop-up|subscribe",
            sourceProduct = "barrier",
            conductedFunction = context.getString(R.string.subscribe),
            screen = "barrier pop up"
        )
    }

    override fun openSearch(context: FragmentActivity) {

    }

    override fun setTabIndex(index: Int) {

    }

    override fun onPause() {
        // Each pause reports the barrier pop-up's sign-in action, with the localized sign-in
        // string as conducted function and sign-in as source product.
        tracker.trackSpoorEvent(
            path = "barrier-pop-up|sign-in",
            sourceProduct = "sign-in",
            conductedFunction = context.getString(R.string.sign_in),
            screen = "barrier pop up"
        )
    }

    override fun hideToolbar() {

    }

    override fun openPaywall(context: FragmentActivity) {

    }

    override fun reloadContent() {

    }

    override fun openDradaVo(newspaper: Publication) {

    }

    override fun openCollection(context: FragmentActivity, collection: Collection) {

    }

    override fun setTitle(section: String) {

    }

    override fun openContentSection(context: FragmentActivity, term: String, contextName: SearchContext) {

    }

    override fun openSettingsFragment(context: FragmentActivity) {

    }

    override fun openCopy(context: FragmentActivity) {

    }

    override fun setNotificationsEnabled(enabled: Boolean) {

    }

    override fun trackSignOut() {

    }

    override fun trackAppLaunch() {

    }

    override fun trackAppExit() {

    }

    override fun trackTutorialStart() {

    }

    override fun trackTutorialEnd() {

    }

    override fun trackRateAppShown() {

    }

    override fun trackRegistrationStart() {

    }

    override fun trackRegistrationEnd() {

    }

    override fun trackCatalogRefresh() {

    }

    override fun openBookmarks(context: FragmentActivity) {

    }

    override fun openDownloads(context: FragmentActivity) {

    }

    override fun openHelp(context: FragmentActivity) {

    }

    override fun openProfile(context: FragmentActivity) {

    }

    override fun shareArticle(context: Activity, article: Article) {

    }

    override fun printArticle(context: Activity, article: Article) {

    }

    override fun openSearchResults(context: Activity, term: String) {

    }

    override fun openTypedSearch(context: Activity, type: String, term: String) {

    }

    override fun openLibraryItem(context: Activity, newspaper: MyLibraryItem) {

    }

    override fun openPublicationDetails(context: Activity, newspaper: Publication) {

    }

    override fun openPublication(newspaper: Publication) {

    }

    override fun trackIssueDownloaded(libraryItem: MyLibraryItem?) {

    }

    override fun selectLibraryItem(item: MyLibraryItem) {

    }

    override fun trackLogin(service: Service, method: String) {

    }

    override fun trackLoginStarted(method: String) {

    }

    override fun trackFilterSelection(selection: String) {

    }

    override fun trackRevenue(value: Double, currency: String) {

    }

    override fun trackCardAction(card: Card, action: CardAction, context: CardContext) {

    }

    override fun trackContentView(content: ContentType, title: String) {

    }

    // The sink's other events are not reported by this tracker.
    override fun showArticle(article: MyLibraryItem?) {}
    override fun openArticleFragment(fragment: FragmentActivity) {}
    override fun openArticleWindow(activity: Activity, article: MyLibraryItem) {}
    override fun hideKeyboard() {}
    override fun openExternalLink(activity: Activity, link: String) {}
    override fun openShare(fragment: FragmentActivity) {}
    override fun openIssueView(activity: Activity, publication: Publication) {}
    override fun dismissDialog() {}
    override fun showDialog(activity: Activity, title: String, message: String) {}
    override fun openService(service: Service, source: String) {}
    override fun launchSubscribe(activity: Activity, article: Article) {}
    override fun launchLogin(activity: Activity, article: Article) {}
    override fun openSection(fragment: FragmentActivity) {}
    override fun showToast(message: String) {}
    override fun openScreen(fragment: FragmentActivity) {}
    override fun updateScreen(fragment: FragmentActivity) {}
    override fun setNotificationsEnabled2(enabled: Boolean) {}
    override fun showLoading2() {}
    override fun resetState() {}
    override fun onPermissionResult(permissionResult: ReaderEventSink.PermissionResult) {}
    override fun setFlag(name: String, value: Boolean) {}
    override fun trackPromo(promotionType: ReaderEventSink.PromoType, dialogAction: ReaderEventSink.DialogAction, home: ReaderEventSink.HomeTab) {}
    override fun trackEvent(name: String) {}
    override fun finishOnboarding() {}
    override fun showNotice(message: String) {}
    override fun showSplash() {}
    override fun showOfflineMessage() {}
    override fun showMessage(title: String, message: String) {}
    override fun trackPrice(price: Double, currency: String) {}
    override fun trackDownload(contentId: String, contentName: String, entryPoint: ReaderEventSink.EntryPoint) {}
    override fun trackShare(type: ReaderEventSink.ShareContentType, name: String) {}
    override fun showProgress2() {}
    override fun showCatalogItem(publication: Publication) {}
    override fun showIssueDetails(item: MyLibraryItem) {}
    override fun showConfirmation(title: String, message: String, article: Article, otherArticle: Article?, confirmed: Boolean) {}
    override fun showError() {}
    override fun trackPurchase(itemId: String, itemName: String, itemCategory: String, currency: String) {}
    override fun trackEntry(isNew: Boolean, entryPoint: String, previousEntryPoint: String, flowType: ReaderEventSink.EntryPoint) {}
    override fun openArchive(fragment: FragmentActivity) {}
    override fun openLibrary(fragment: FragmentActivity) {}
    override fun openUrl(url: String) {}
    override fun openCatalog(activity: Activity, item: MyLibraryItem) {}
    override fun showAccount() {}

    /**
     * Holds the two inputs needed to set the SpoorClient's identifiers and sends every tracker
     * event off as background work. Apart from those two references it keeps no state.
     */
    private class SpoorReporter(
        private val generalInfo: ContextHelper,
        private val serviceManager: ServiceManager
    ) {

        fun trackSpoorEvent(path: String, sourceProduct: String?, conductedFunction: String?, screen: String) {
            // Null sourceProduct or conductedFunction values are passed into the InteractionEvent
            // unchanged.
            sendEvent(InteractionEvent(path, sourceProduct, conductedFunction, screen))
        }

        // Runs the event on a background scheduler, logging any failure
        fun sendEvent(event: () -> Unit) {
            // EventRunner turns the event into a Single that is subscribed on Schedulers.io(), so
            // sendEvent returns before the event runs. Success goes through ConsumerDispatchB
            // branch 0 to NoOpResultHandler, and any thrown exception goes through
            // ConsumerDispatchD branch 0 to ErrorLogger.
            io.reactivex.internal.operators.single.SingleFromCallable(EventRunner(event))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(
                    io.reactivex.internal.observers.ConsumerSingleObserver(ConsumerDispatchB(0, NoOpResultHandler), ConsumerDispatchD(0, ErrorLogger))
                )
        }

        /**
         * Repeated calls overwrite the client's values from the current device id and current
         * service each time.
         */
        fun configureSpoor() {
            val spoorService = SpoorClient.instance
            if (spoorService == null) {
                throw RuntimeException("Spoor is not initialized")
            } else {
                // The spoor id is a name-based UUID of the device id
                val spoorId = generalInfo.deviceId?.let { UUID.nameUUIDFromBytes(it.toByteArray(Charsets.UTF_8)).toString() }
                // The session id is the current service's name, or null when no service is
                // current.
                val sessionId = serviceManager.currentService?.name
                // nameUUIDFromBytes is deterministic, so the same device id always gives the same
                // spoorId. With a null device id nothing is assigned, and any earlier spoorId
                // stays.
                if (spoorId != null) {
                    spoorService.spoorId = spoorId
                }
                // Assigned without a null check, so having no current service clears the client's
                // session id.
                spoorService.sessionId = sessionId
            }
        }

        /**
         * Success handler; the event's Unit result carries nothing to act on.
         */
        private object NoOpResultHandler : (Unit) -> Unit {
            override fun invoke(unit: Unit) {}
        }

        private object ErrorLogger : (Throwable) -> Unit {
            /**
             * Receives any exception thrown by an event and logs it at error level through Timber.
             */
            override fun invoke(throwable: Throwable) {
                timber.log.Timber.e(throwable)
            }
        }

    }
}
