/*
 * Reports reader navigation and reading activity as analytics screen views and events. It sends
 * them through a tracker that is built once in the init block, or left null when analytics is off
 * or setup fails. Most ReaderEventSink callbacks turn their arguments into a screen path for
 * trackScreen, a few also call trackEvent, some forward to ReaderEventSink.Defaults, and the rest
 * do nothing. trackScreen and trackEvent build a hit and hand it to sendScreenView or sendEvent.
 * Those add custom dimensions from the service manager, the current subscription state and the
 * mirovik controller, then send. If the subscription state is not loaded yet, the send waits for
 * it and is retried once.
 */
package analytics

import app.catalog.CatalogApi
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.internal.gtm.zzbx
import com.evsanor.android.NewspaperView
import com.evsanor.android.core.Service
import com.evsanor.android.core.ServiceManager
import com.evsanor.android.core.catalog.Publication
import com.evsanor.android.oem.Main
import com.evsanor.android.reading.nativeflow.model.Collection
import java.util.regex.Pattern
import services.DefaultServices
import app.mirovik.MirovikController
import app.ui2.SubscriptionState
import model.Article
import app.analytics3.ReaderEventSink
import app.dradavo.MyLibraryItem
import app.providers.AppConfiguration

class AnalyticsTracker3(
    context: Context,
    configuration: AppConfiguration,
    hotzontConroller: MirovikController,
    val serviceName: ServiceManager
) : ReaderEventSink {
    val controller: MirovikController = hotzontConroller
    /**
     * Null when analytics is disabled, the tracking id is null or empty, or tracker creation
     * threw; it is assigned only at the end of init.
     */
    val tracker: com.google.android.gms.analytics.Tracker?

    companion object {
        // Builds "<plan with all whitespace removed>-<productId>": plan "Premium Monthly" with
        // productId "p1" gives "PremiumMonthly-p1". When plan is null, StringBuilder.append of a
        // null String writes "null", giving "null-p1".
        @JvmStatic
        fun issueKey(subscriptionState: SubscriptionState): String {
            val stringBuilder = StringBuilder()
            val plan = subscriptionState.plan
            var replaceAll: String? = null
            if (plan != null) {
                // \s matches each single whitespace character, so inner spaces, tabs and newlines
                // are removed too, not only leading or trailing ones.
                replaceAll = Pattern.compile("\\s").matcher(plan).replaceAll("")
            }
            return stringBuilder.append(replaceAll).append('-').append(subscriptionState.productId).toString()
        }
    }

    /**
     * Fills an event hit with custom dimensions and sends it. On the first call recovered is
     * false. If a current service exists but has no subscription state yet, the method starts
     * loading it and returns without sending. The success callback calls back with recovered true,
     * so the state is not requested a second time even if it is still null. If loading fails the
     * error is logged and this hit is never sent.
     */
    @SuppressLint("CheckResult")
    fun sendEvent(hitBuilder: com.google.android.gms.analytics.HitBuilders.EventBuilder, recovered: Boolean) {
        val defaultServices = DefaultServices.currentService()
        if (!recovered && defaultServices != null && defaultServices.subscriptionState == null) {
            // Send again once the subscription state has been loaded
            io.reactivex.internal.operators.maybe.MaybeFromSingle(CatalogApi.loadSubscriptionState(defaultServices))
                .subscribe(io.reactivex.internal.operators.maybe.MaybeCallbackObserver(io.reactivex.functions.Consumer<SubscriptionState> { sendEvent(hitBuilder, true) }, io.reactivex.functions.Consumer<Throwable> { timber.log.Timber.e(it) }, io.reactivex.internal.functions.Functions.EMPTY_ACTION))
            return
        }
        val category = this.serviceName.analyticsName
        if (category != null) {
            // Dimension 1 is the service manager's analytics name and stays unset when that name
            // is null.
            hitBuilder.setCustomDimension(1, category)
        }
        val currentService = DefaultServices.currentService()
        // The state is read again from the current service at send time; the value delivered to
        // the deferred callback is ignored.
        if (currentService?.subscriptionState != null) {
            val subscriptionState = currentService.subscriptionState
            if (subscriptionState != null) {
                // Dimension 4 is the issueKey string, for example "PremiumMonthly-p1"; dimension 5
                // is set only when subscriberType returns non-null.
                hitBuilder.setCustomDimension(4, issueKey(subscriptionState))
                val productId = subscriptionState.subscriberType()
                if (productId != null) {
                    hitBuilder.setCustomDimension(5, productId)
                }
            } else {
                val logger = timber.log.Timber.Forest
                logger.tag("GA")
                logger.e("Status is null")
            }
        }
        // The controller's current mirovik is read on every send, so a change in connection shows
        // up from the next hit on.
        val latest = this.controller.mirovik
        // The mirovik id and name are added only while it reports itself connected.
        if (latest.isConnected()) {
            hitBuilder.setCustomDimension(2, latest.id)
            hitBuilder.setCustomDimension(3, latest.name)
        }
        // With a null tracker the dimensions are built and then dropped; this covers deferred
        // sends as well.
        if (tracker != null) {
            tracker.send(hitBuilder.build())
        }
    }

    /**
     * Same flow as sendEvent for screen-view hits: it waits once for the subscription state, adds
     * the same dimensions 1 to 5 under the same conditions, then sends.
     */
    @SuppressLint("CheckResult")
    fun sendScreenView(hitBuilder: com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder, recovered: Boolean) {
        val defaultServices = DefaultServices.currentService()
        if (!recovered && defaultServices != null && defaultServices.subscriptionState == null) {
            // Send again once the subscription state has been loaded
            io.reactivex.internal.operators.maybe.MaybeFromSingle(CatalogApi.loadSubscriptionState(defaultServices))
                .subscribe(io.reactivex.internal.operators.maybe.MaybeCallbackObserver(io.reactivex.functions.Consumer<SubscriptionState> { sendScreenView(hitBuilder, true) }, io.reactivex.functions.Consumer<Throwable> { timber.log.Timber.e(it) }, io.reactivex.internal.functions.Functions.EMPTY_ACTION))
            return
        }
        val category = this.serviceName.analyticsName
        if (category != null) {
            hitBuilder.setCustomDimension(1, category)
        }
        val currentService = DefaultServices.currentService()
        if (currentService?.subscriptionState != null) {
            val subscriptionState = currentService.subscriptionState
            if (subscriptionState != null) {
                hitBuilder.setCustomDimension(4, issueKey(subscriptionState))
                val productId = subscriptionState.subscriberType()
                if (productId != null) {
                    hitBuilder.setCustomDimension(5, productId)
                }
            } else {
                val logger = timber.log.Timber.Forest
                logger.tag("GA")
                logger.e("Status is null")
            }
        }
        val latest = this.controller.mirovik
        if (latest.isConnected()) {
            hitBuilder.setCustomDimension(2, latest.id)
            hitBuilder.setCustomDimension(3, latest.name)
        }
        if (tracker != null) {
            tracker.send(hitBuilder.build())
        }
    }

    /**
     * The context argument is not used; only the fixed screen name is sent.
     */
    override fun attachMainScreen(context: Main) {
        trackScreen("screen_auth_sign_in")
    }

    override fun attachNewspaperView(context: NewspaperView, newspaper: MyLibraryItem) {
        // For an edition cid "abc" the screen is "/newsapp/issue/abc/replica".
        trackScreen("/newsapp/issue/" + newspaper.edition().cid() + "/replica")
    }

    override fun openArticleFragment(context: FragmentActivity) {
        trackScreen("screen_home_latest_news")
    }

    override fun openUrl(url: String?) {
        ReaderEventSink.Defaults.trackCopyAction(url)
    }

    override fun launchSubscribe(context: Activity, article: Article) {
        trackScreen("/newsapp/comments/" + article.articleId())
    }

    /**
     * Articles whose issue has a library item are tracked as page reads plus a "Text"/"pageView"
     * event. All others are tracked as feed reads, with the whole feed path as the event label.
     */
    override fun launchLogin(context: Activity, article: Article) {
        val libraryItem = article.issue?.libraryItem()
        val contentKey = article.contentKey(true)
        if (libraryItem != null) {
            val page = article.page
            val pageNumber = page.number
            // The !! makes a null section name throw NullPointerException here, and nothing in
            // this method catches it.
            val sectionName = page.sectionName!!
            // Page 3 in section "Sport" with content key "k" gives
            // "/newsapp/read/section/section/Sport/page/3/textk". A blank section gives
            // "/newsapp/read/section/page/3/textk".
            val concatWithSlash = if (!sectionName.isBlank()) "section/" + sectionName + '/' else ""
            trackScreen("/newsapp/read/section/" + concatWithSlash + "page/" + pageNumber + "/text" + contentKey)
            trackEvent("Text", "pageView")
        } else {
            val concat = "/newsapp/read/feed/" + contentKey
            trackScreen(concat)
            trackEvent("Feed", concat)
        }
    }

    /**
     * Purchase start and completion send nothing from this class.
     */
    override fun startPurchase(item: ReaderEventSink.PurchaseItem, publication: Publication?) {
    }

    override fun completePurchase(item: ReaderEventSink.PurchaseItem, publication: Publication?) {
    }

    /**
     * The arguments go unchanged to ReaderEventSink.Defaults, bypassing sendEvent, so none of this
     * class's custom dimensions are added on this path.
     */
    override fun trackPurchase(message: String?, currencyCode: String?, productId: String?, type: String?) {
        ReaderEventSink.Defaults.trackIssueOpened(message, currencyCode, productId, type)
    }

    override fun trackPromo(card: ReaderEventSink.PromoType, action: ReaderEventSink.DialogAction, context: ReaderEventSink.HomeTab) {
    }

    override fun openSettingsAccounts() {
        trackScreen("/newsapp/settings/accounts")
    }

    override fun setTabIndex(index: Int) {
    }

    override fun setItemFavorite(newspaper: Publication, isSaved: Boolean) {
    }

    override fun setOfflineMode(enabled: Boolean) {
    }

    override fun refreshHome() {
        trackScreen("/newsapp/singup")
    }

    override fun openIssueFromFragment(context: FragmentActivity, newspaper: Publication) {
        trackScreen("/newsapp/order/" + newspaper.getResolvedCid())
    }

    override fun openPaywall(context: FragmentActivity) {
        trackScreen("screen_explore_supplement_screen")
    }

    override fun shareIssue(newspaper: Publication) {
    }

    override fun trackPrice(price: Double, currency: String) {
    }

    override fun showError() {
        trackScreen("screen_auth_sign_up")
    }

    override fun showNotice(selection: String) {
    }

    override fun showProgress2() {
        trackScreen("/newsapp/authorize")
    }

    override fun hideKeyboard() {
    }

    override fun clearCache() {
    }

    override fun setTitle(method: String) {
        trackScreen("/newsapp/authorize/successful")
    }

    override fun enableScreenLock() {
    }

    override fun setFlag(flag: String?, value: Boolean) {
        ReaderEventSink.Defaults.trackPermissionRequest(flag)
    }

    override fun openHome(context: FragmentActivity) {
        trackScreen("screen_welcome")
    }

    override fun openContentSection(context: FragmentActivity, term: String, contextName: ReaderEventSink.ContentSection) {
        // For contextName.value "title" and term "news" the screen is
        // "/newsapp/search/title/news"; the term is appended as given.
        trackScreen("/newsapp/search/" + contextName.value + "/" + term)
    }

    override fun showCatalogItem(item: Publication?) {
    }

    override fun openIssueView(context: Activity, newspaper: Publication) {
        trackScreen("/newsapp/listen/" + newspaper.getResolvedCid())
    }

    override fun publicationDetails(context: FragmentActivity) {
        trackScreen("screen_explore_publication_details")
    }

    override fun reloadContent() {
    }

    /**
     * For method "email" the screen is "/newsapp/authorize/email"; the service argument is not
     * used.
     */
    override fun openService(service: Service, method: String) {
        trackScreen("/newsapp/authorize/" + method)
    }

    override fun openCollection(context: FragmentActivity, collection: Collection) {
        trackScreen("/newsapp/bookmarks/" + collection.title)
    }

    override fun openArchive(context: FragmentActivity) {
        trackScreen("screen_free_trial")
    }

    /**
     * With a null issue, both view and title are null, so the path ends in "page/null" and the
     * event label is "null" because toString on a null reference yields "null". A non-empty title
     * adds only a fixed "section//" segment, not the title: page 5 gives
     * "/newsapp/read/section//page/5".
     */
    override fun bookmarkArticle(issue: MyLibraryItem?) {
        val view = issue?.currentPage
        val title = issue?.title
        val concat = "/newsapp/read/" + (if (!title.isNullOrEmpty()) "section//" else "")
        trackScreen(concat + "page/" + view)
        trackEvent("Page", view.toString())
    }

    override fun openDradaVo(newspaper: Publication) {
    }

    override fun openExternalLink(context: Activity, term: String) {
    }

    override fun openSettingsFragment(context: FragmentActivity) {
        trackScreen("screen_splash")
    }

    override fun dismissDialog() {
    }

    override fun saveUserPreference(labelSuffix: String?, value: String?) {
        ReaderEventSink.Defaults.trackContentOpened(labelSuffix, value)
    }

    override fun closeReader() {
    }

    override fun showSplash() {
    }

    /**
     * For path "daily" the screen is "/newsapp/publications/daily".
     */
    override fun openFragmentWithTag(context: FragmentActivity, path: String) {
        trackScreen("/newsapp/publications/" + path)
    }

    override fun showArticle(issue: MyLibraryItem?) {
    }

    override fun resetState() {
    }

    override fun setNotificationsEnabled(enabled: Boolean) {
    }

    override fun openHotspotMap(context: FragmentActivity) {
        trackScreen("/newsapp/hotspotmap")
    }

    override fun openProfile(context: FragmentActivity) {
        trackScreen("screen_home_latest_issues")
    }

    override fun openDownloaded(context: FragmentActivity) {
        trackScreen("/newsapp/downloaded")
    }

    override fun showOfflineMessage() {
    }

    override fun showConfirmation(navigationType: String, direction: String, article: Article, secondaryArticle: Article?, enabled: Boolean) {
    }

    override fun showToast(section: String) {
        // For section "Sound" the screen is "/newsapp/Settings/Sound", with a capital S unlike the
        // other paths.
        trackScreen("/newsapp/Settings/".plus(section))
    }

    override fun showIssueDetails(item: MyLibraryItem) {
    }

    override fun showDialog(context: Activity, type: String, term: String) {
    }

    override fun trackEntry(isNewSession: Boolean, section: String?, message: String?, header: ReaderEventSink.EntryPoint?) {
        ReaderEventSink.Defaults.trackScreenTransition(section, message, header)
    }

    override fun hideToolbar() {
    }

    override fun trackShare(content: ReaderEventSink.ShareContentType, title: String) {
    }

    override fun showSnackbar(from: String, to: String) {
    }

    override fun openNotifications(context: FragmentActivity) {
        trackScreen("screen_expired_free_trial")
    }

    /**
     * The "&cd" value set on the tracker stays there for later hits sent through it, not only this
     * one. Any Throwable raised while building or sending is logged and swallowed. That covers
     * only the synchronous part: a deferred resend from sendScreenView runs later, outside this
     * try.
     */
    fun trackScreen(screen: String?) {
        try {
            if (tracker != null) {
                // The screen value is handed to the tracker and to the hit under "&cd" before the
                // hit is sent, so the view carries this screen.
                tracker.set("&cd", screen)
                val screenBuilder = com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder()
                screenBuilder.set("&cd", screen)
                sendScreenView(screenBuilder, false)
            }
        } catch (e: Throwable) {
            timber.log.Timber.e(e)
        }
    }

    override fun showToolbar() {
    }

    override fun onPermissionResult(permissionResult: ReaderEventSink.PermissionResult?) {
        ReaderEventSink.Defaults.trackPermissionResult(permissionResult)
    }

    /**
     * Category is always "Reading" with the given action and label, so trackEvent("Feed",
     * "/newsapp/read/feed/k") sends action "Feed" and that path as the label. Errors are logged
     * and dropped as in trackScreen.
     */
    fun trackEvent(action: String?, label: String?) {
        try {
            if (tracker != null) {
                val hitBuilder = com.google.android.gms.analytics.HitBuilders.EventBuilder()
                hitBuilder.set("&ea", action)
                hitBuilder.set("&ec", "Reading")
                hitBuilder.set("&el", label)
                // The event value is passed as the text "0", not as a number.
                hitBuilder.set("&ev", 0L.toString())
                sendEvent(hitBuilder, false)
            }
        } catch (e: Throwable) {
            timber.log.Timber.e(e)
        }
    }

    override fun openAccount(article: Article) {
    }

    override fun trackDownload(fileParam: String?, file: String?, downloadType: ReaderEventSink.EntryPoint?) {
        ReaderEventSink.Defaults.trackFlowTransition(fileParam, file, downloadType)
    }

    override fun openArticleWindow(context: Activity, newspaper: MyLibraryItem) {
        trackScreen("/newsapp/issue/" + newspaper.edition().cid() + "/textview")
    }

    /**
     * Analytics must be enabled in the configuration and the tracking id non-empty; otherwise
     * tracker stays null and every send call skips sending.
     */
    init {
        var created: com.google.android.gms.analytics.Tracker? = null
        try {
            val analyticsConfig = configuration.googleAnalytics
            val trackingId = analyticsConfig.trackingId
            if (analyticsConfig.enabled && trackingId != null && trackingId.length > 0) {
                val googleAnalytics = zzbx.zzg(context).zzc()
                // The tracker is constructed and prepared while holding the lock on the analytics
                // instance obtained above.
                val newTracker = synchronized(googleAnalytics) {
                    val instance = com.google.android.gms.analytics.Tracker(googleAnalytics.d, trackingId)
                    instance.zzW()
                    instance
                }
                newTracker.b = true
                created = newTracker
            }
        } catch (th: Throwable) {
            timber.log.Timber.e(th)
            // Any failure during setup leaves tracker null instead of propagating out of the
            // constructor.
            created = null
        }
        tracker = created
    }
}
