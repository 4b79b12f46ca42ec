package app.analytics3

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import app.dradavo.MyLibraryItem
import com.evsanor.android.NewspaperView
import com.evsanor.android.core.Service
import com.evsanor.android.core.catalog.Publication
import com.evsanor.android.oem.Main
import com.evsanor.android.reading.nativeflow.model.Collection
import model.Article
import app.media.MediaTypes

//it delegates all calls to the trackers (as long as their type is compatible)
class CompositeAnalyticsTracker(
    registeredTrackers: Set<ReaderEventSink>

) : ReaderEventSink,
    DialogHost,
    SettingsView,
    ArticleActionListener,
    HomeNavigator,
    ViewCallbacks {

    /**
     * Calls are delivered in the set's iteration order, followed by addTracker order. Duplicates
     * are kept, so a tracker added twice gets every call twice. If a tracker throws, the trackers
     * after it miss that call, because no dispatch catches exceptions. While the list is empty,
     * every method does nothing.
     */
    private val trackers = mutableListOf<ReaderEventSink>()

    /**
     * The elements are copied once here. Trackers put into the caller's set after construction are
     * never seen, so they must go through addTracker.
     */
    init {
        trackers.addAll(registeredTrackers)
    }

    /**
     * Never add this composite, or one that contains it, to itself. It implements every interface
     * it filters on, so each call would dispatch back into itself without end. Calling this from
     * inside a tracker callback during a plain forEach dispatch throws
     * ConcurrentModificationException, because that loop walks the list directly. The
     * filterIsInstance dispatches walk a filtered copy instead.
     */
    fun addTracker(tracker: ReaderEventSink) {
        trackers.add(tracker)
    }

    override fun onPermissionResult(action: ReaderEventSink.PermissionResult) {
        trackers.forEach { tracker -> tracker.onPermissionResult(action) }
    }

    /** The sign-in screen was shown (once per sign-in view model): a view of the "Sign In" screen. */
    fun trackSignInView() {
        openSection("Sign In")
    }

    /** The sign-in screen's view was shown (each time it is): a view of the "Authorization" screen. */
    fun onScreenShown() {
        openSection("Authorization")
    }

    /** The reader signed in with the provider providerId on the service: a view of that provider's sign-in. */
    fun onProviderSelected(service: Service, providerId: String) {
        openSection("Sign In: $providerId")
    }

    /** The provider providerId was connected to the signed-in account: a view of that provider's connection. */
    fun onProviderConnected(providerId: String) {
        openSection("Connect: $providerId")
    }

    /** The reader signed in through the provider providerId on the service, as [onProviderSelected]. */
    fun onProviderAuthorized(service: Service, providerId: String) = onProviderSelected(service, providerId)

    /** The activity the app's screens now run in (the splash binds it): the trackers' main screen. */
    fun bindActivity(activity: Activity) {
        // Only the app's main activity is the main screen; another host activity is not reported.
        (activity as? Main)?.let { attachMainScreen(it) }
    }

    override fun openSection(screenName: String) {
        // Methods that do not belong to ReaderEventSink reach only the trackers implementing the
        // matching interface, here HomeNavigator. Other trackers are skipped without error.
        trackers.filterIsInstance<HomeNavigator>()
            .forEach { homeNavigator -> homeNavigator.openSection(screenName) }
    }

    override fun showMessage(from: String, to: String) {
        trackers.forEach { tracker -> tracker.showMessage(from, to) }
    }

    override fun hideToolbar() {
        trackers.forEach { tracker -> tracker.hideToolbar() }
    }

    override fun openHome(context: FragmentActivity) {
        trackers.forEach { tracker -> tracker.openHome(context) }
    }

    override fun openUrl(copy: String) {
        trackers.forEach { tracker -> tracker.openUrl(copy) }
    }

    override fun openProfile(context: FragmentActivity) {
        trackers.forEach { tracker -> tracker.openProfile(context) }
    }

    override fun setOfflineMode(offline: Boolean) {
        trackers.forEach { tracker -> tracker.setOfflineMode(offline) }
    }

    /**
     * Only DialogHost trackers receive this. The String overload further down reaches all
     * trackers.
     */
    override fun showDialog(activity: Activity, dialogId: Int, title: String) {
        trackers.filterIsInstance<DialogHost>()
            .forEach { dialogHost ->
                dialogHost.showDialog(activity, dialogId, title)
            }
    }

    /**
     * publication may be null and is passed on unchanged, so every tracker has to accept null.
     */
    override fun startPurchase(item: ReaderEventSink.PurchaseItem, publication: Publication?) {
        trackers.forEach { tracker -> tracker.startPurchase(item,publication) }
    }

    override fun openSettingsFragment(context: FragmentActivity) {
        trackers.forEach { tracker -> tracker.openSettingsFragment(context) }
    }

    override fun clearCache() {
        trackers.forEach { tracker -> tracker.clearCache() }
    }

    override fun trackPurchase(issueCid: String, issueDate: String, to: String, from: String) {
        trackers.forEach { tracker -> tracker.trackPurchase(issueCid, issueDate, to, from) }
    }

    override fun showNetworkError() {
        // A tracker that is not also a SettingsView never sees this or any other SettingsView
        // call, even though it is registered.
        trackers.filterIsInstance<SettingsView>()
            .forEach { settingsView ->
                settingsView.showNetworkError()
            }
    }

    /**
     * As with startPurchase, a null publication reaches every tracker unchanged.
     */
    override fun completePurchase(item: ReaderEventSink.PurchaseItem, publication: Publication?) {
        trackers.forEach { tracker -> tracker.completePurchase(item, publication) }
    }

    override fun showToast(section: String) {
        trackers.forEach { tracker -> tracker.showToast(section) }
    }

    override fun setAutoDownload(enabled: Boolean) {
        trackers.filterIsInstance<SettingsView>()
            .forEach { settingsView ->
                settingsView.setAutoDownload(enabled)
            }
    }

    override fun openFragmentWithTag(context: FragmentActivity, path: String) {
        trackers.forEach { tracker -> tracker.openFragmentWithTag(context, path) }
    }

    override fun setNightMode(enabled: Boolean) {
        trackers.filterIsInstance<SettingsView>()
            .forEach { settingsView ->
                settingsView.setNightMode(enabled)
            }
    }

    override fun attachMainScreen(context: Main) {
        trackers.forEach { tracker -> tracker.attachMainScreen(context) }
    }

    override fun openSectionDefault() {
        trackers.filterIsInstance<SettingsView>()
            .forEach { settingsView ->
                settingsView.openSectionDefault()
            }
    }

    override fun openArchive(context: FragmentActivity) {
        trackers.forEach { tracker -> tracker.openArchive(context) }
    }

    override fun onDestroyView() {
        // Lifecycle calls reach only ViewCallbacks trackers. A plain ReaderEventSink is never told
        // that the view was destroyed, paused or resumed.
        trackers.filterIsInstance<ViewCallbacks>()
            .forEach { viewCallbacks ->
                viewCallbacks.onDestroyView()
            }
    }

    override fun showError(cid: String) {
        trackers.filterIsInstance<HomeNavigator>()
            .forEach { homeNavigator ->
                homeNavigator.showError(cid)
            }
    }

    override fun showOfflineMessage() {
        trackers.forEach { tracker -> tracker.showOfflineMessage() }
    }

    override fun setNotificationsEnabled(enabled: Boolean) {
        trackers.filterIsInstance<SettingsView>()
            .forEach { settingsView ->
                settingsView.setNotificationsEnabled(enabled)
            }
    }

    override fun onTitleChanged(issueTitle: String) {
        trackers.filterIsInstance<ViewCallbacks>()
            .forEach { viewCallbacks ->
                viewCallbacks.onTitleChanged(issueTitle)
            }
    }

    override fun openLibrary(context: FragmentActivity) {
        trackers.forEach { tracker -> tracker.openLibrary(context) }
    }

    override fun launchLogin(context: Activity, article: Article) {
        trackers.forEach { tracker -> tracker.launchLogin(context, article) }
    }

    override fun showSplash() {
        trackers.forEach { tracker -> tracker.showSplash() }
    }

    override fun refresh() {
        trackers.filterIsInstance<HomeNavigator>().forEach { homeNavigator -> homeNavigator.refresh() }
    }

    override fun showIssueDetails(item: MyLibraryItem) {
        trackers.forEach { tracker -> tracker.showIssueDetails(item) }
    }

    override fun openService(service: Service, method: String) {
        trackers.forEach { tracker -> tracker.openService(service,method) }
    }

    override fun setItemFavorite(newspaper: Publication, favorite: Boolean) {
        trackers.forEach { tracker -> tracker.setItemFavorite(newspaper,favorite) }
    }

    override fun showProgress() {
        trackers.filterIsInstance<SettingsView>()
            .forEach { settingsView ->
                settingsView.showProgress()
            }
    }

    override fun openIssueFromFragment(context: FragmentActivity, newspaper: Publication) {
        trackers.forEach { tracker -> tracker.openIssueFromFragment(context, newspaper) }
    }

    override fun showLoading() {
        trackers.filterIsInstance<HomeNavigator>()
            .forEach { homeNavigator ->
                homeNavigator.showLoading()
            }
    }

    override fun openCollection(context: FragmentActivity, collection: Collection) {
        trackers.forEach { tracker -> tracker.openCollection(context, collection) }
    }

    override fun reloadContent() {
        trackers.forEach { tracker -> tracker.reloadContent() }
    }

    override fun attachNewspaperView(context: NewspaperView, newspaper: MyLibraryItem) {
        trackers.forEach { tracker -> tracker.attachNewspaperView(context, newspaper) }
    }

    override fun saveUserPreference(contentId: String, contentName: String) {
        trackers.forEach { tracker -> tracker.saveUserPreference(contentId, contentName) }
    }

    override fun openExternalLink(context: Activity, term: String) {
        trackers.forEach { tracker -> tracker.openExternalLink(context, term) }
    }

    override fun onResume() {
        trackers.filterIsInstance<ViewCallbacks>()
            .forEach { viewCallbacks ->
                viewCallbacks.onResume()
            }
    }

    override fun setNotificationsEnabled2(enabled: Boolean) {
        trackers.forEach { tracker -> tracker.setNotificationsEnabled2(enabled) }
    }

    override fun openAccount(article: Article) {
        trackers.forEach { tracker -> tracker.openAccount(article) }
    }

    override fun onArticleOpened(articleId: Int, bookAuthor: String, bookTitle: String) {
        // Only ArticleActionListener trackers are told about opened, closed or shared articles.
        trackers.filterIsInstance<ArticleActionListener>()
            .forEach { articleActionListener ->
                articleActionListener.onArticleOpened(articleId, bookAuthor, bookTitle)
            }
    }

    override fun trackPrice(price: Double, currency: String) {
        trackers.forEach { tracker -> tracker.trackPrice(price, currency) }
    }

    override fun trackEntry(
        flag: Boolean,
        to: String,
        from: String,
        flowType: ReaderEventSink.EntryPoint
    ) {
        trackers.forEach { tracker -> tracker.trackEntry(flag, to, from, flowType) }
    }

    override fun onPause() {
        trackers.filterIsInstance<ViewCallbacks>()
            .forEach { viewCallbacks ->
                viewCallbacks.onPause()
            }
    }

    override fun showAccount() {
        trackers.forEach { tracker -> tracker.showAccount() }
    }

    override fun openIssueView(context: Activity, newspaper: Publication) {
        trackers.forEach { tracker -> tracker.openIssueView(context, newspaper) }
    }

    override fun openCopy(context: FragmentActivity) {
        trackers.forEach { tracker -> tracker.openCopy(context) }
    }

    /**
     * A null item is forwarded as is to every tracker.
     */
    override fun bookmarkArticle(item: MyLibraryItem?) {
        trackers.forEach { tracker -> tracker.bookmarkArticle(item) }
    }

    override fun enableScreenLock() {
        trackers.forEach { tracker -> tracker.enableScreenLock() }
    }

    override fun resetState() {
        trackers.forEach { tracker -> tracker.resetState() }
    }

    /** The app's first start resets every tracker's state (the settings cache's name for [resetState]). */
    fun resetSync() = resetState()

    override fun dismissDialog(dialogId: Int, title: String) {
        trackers.filterIsInstance<DialogHost>()
            .forEach { dialogHost ->
                dialogHost.dismissDialog(dialogId, title)
            }
    }

    override fun openCatalog(context: Activity, newspaper: MyLibraryItem) {
        trackers.forEach { tracker -> tracker.openCatalog(context, newspaper) }
    }

    override fun hideKeyboard() {
        trackers.filterIsInstance<SettingsView>()
            .forEach { settingsView ->
                settingsView.hideKeyboard()
            }
    }

    /** The page reader opened an article of the page in the text view: the article text screen. */
    fun trackArticleOpened(view: NewspaperView, article: Article) {
        trackers.forEach { tracker -> tracker.launchLogin(view, article) }
    }

    /** The page reader opened the issue's smart flow (its articles as a feed): the issue flow screen. */
    fun trackSmartFlowOpened(view: NewspaperView, item: MyLibraryItem?) {
        if (item == null) return
        trackers.forEach { tracker -> tracker.openArticleWindow(view, item) }
    }

    /** The page reader shared its issue (the issue's publication). */
    /** The page popup's name for an opened article: its article view (nothing without an activity). */
    fun trackArticleOpen(context: Activity?, article: Article) {
        if (context != null) trackArticleView(context, article)
    }

    /** The page popup's name for a shared issue: its publication's share reaches every tracker. */
    fun trackPublicationShare(context: Activity, publication: Publication) {
        trackers.forEach { tracker -> tracker.trackShare(ReaderEventSink.ShareContentType.Issue, publication.title ?: "") }
    }

    fun trackIssueShared(view: NewspaperView, publication: Publication) {
        trackers.forEach { tracker -> tracker.trackShare(ReaderEventSink.ShareContentType.Issue, publication.title ?: "") }
    }

    /** The page reader turned to another page of the issue: a replica page view. */
    fun trackPageChanged(item: MyLibraryItem?) {
        trackers.forEach { tracker -> tracker.bookmarkArticle(item) }
    }

    /** The publication screen picked the issue at [index] of its dates (-1: not among them). */
    fun trackIssueIndex(index: Int) {
        setTabIndex(index)
    }

    /** The reader switched the publication's auto-download on or off. */
    fun trackAutoDownload(publication: Publication, enabled: Boolean) {
        setItemFavorite(publication, enabled)
    }

    /** A book's details screen was shown (the book's id, author and title). */
    fun showArticle(bookId: String?, authorName: String?, title: String) {
        trackEvent("PR_Book_Details: $title (${authorName ?: ""}, ${bookId ?: ""})")
    }

    /** A book was opened from its details (its publication id, author and title). */
    fun openBookAnalytics(bookId: String?, authorName: String?, title: String) {
        trackEvent("PR_Book_Opened: $title (${authorName ?: ""}, ${bookId ?: ""})")
    }

    /** The flow router opened a collection of bookmarks: the collection's screen. */
    fun onCollectionOpened(activity: FragmentActivity, collection: Collection) {
        openCollection(activity, collection)
    }

    /** The publication screen's purchase ended: [error] is the failure's message, null on success. */
    fun trackPurchase(error: String?) {
        trackEvent(if (error == null) "PR_Purchase_Completed" else "PR_Purchase_Failed: $error")
    }

    /** The home loaded its RSS sections (the RSS feed access mode): the trackers see the home refreshed. */
    fun loadRssSections() {
        refreshHome()
    }

    /**
     * A null item is forwarded as is to every tracker.
     */
    override fun showArticle(item: MyLibraryItem?) {
        trackers.forEach { tracker -> tracker.showArticle(item) }
    }

    override fun setTabIndex(index: Int) {
        trackers.forEach { tracker -> tracker.setTabIndex(index) }
    }

    override fun setFontSize(size: Int, flag: Boolean) {
        trackers.filterIsInstance<SettingsView>()
            .forEach { settingsView ->
                settingsView.setFontSize(size, flag)
            }
    }

    override fun showConfirmation(
        navigationType: String,
        direction: String,
        article: Article,
        secondArticle: Article?,
        flag: Boolean
    ) {
        // secondArticle may be null and is forwarded unchanged. All other arguments are non-null.
        trackers.forEach { tracker -> tracker.showConfirmation(navigationType, direction, article,
            secondArticle, flag) }
    }

    override fun showSavedMessage() {
        trackers.filterIsInstance<SettingsView>()
            .forEach { settingsView ->
                settingsView.showSavedMessage()
            }
    }

    override fun onArticleClosed() {
        trackers.filterIsInstance<ArticleActionListener>()
            .forEach { articleActionListener ->
                articleActionListener.onArticleClosed()
            }
    }

    override fun shareIssue(publication: Publication?) {
        trackers.forEach { tracker -> tracker.shareIssue(publication) }
    }

    override fun onReset() {
        trackers.filterIsInstance<SettingsView>()
            .forEach { settingsView ->
                settingsView.onReset()
            }
    }

    override fun showNotice(selection: String) {
        trackers.forEach { tracker -> tracker.showNotice(selection) }
    }

    override fun openArticleFragment(context: FragmentActivity) {
        trackers.forEach { tracker -> tracker.openArticleFragment(context) }
    }

    override fun setTitle(method: String) {
        trackers.forEach { tracker -> tracker.setTitle(method) }
    }

    override fun setFlag(permission: String, flag: Boolean) {
        trackers.forEach { tracker -> tracker.setFlag(permission, flag) }
    }

    override fun onCancel() {
        trackers.filterIsInstance<SettingsView>()
            .forEach { settingsView ->
                settingsView.onCancel()
            }
    }

    override fun showLoading2() {
        trackers.forEach { tracker -> tracker.showLoading2() }
    }

    override fun showEmptyState() {
        trackers.filterIsInstance<HomeNavigator>()
            .forEach { homeNavigator ->
                homeNavigator.showEmptyState()
            }
    }

    override fun trackShare(content: ReaderEventSink.ShareContentType, title: String) {
        trackers.forEach { tracker -> tracker.trackShare(content, title) }
    }

    /**
     * This overload takes a String type and reaches every tracker, while the Int overload above
     * reaches only DialogHost trackers. Changing the second argument's type silently moves a call
     * to the other routing.
     */
    override fun showDialog(context: Activity, type: String, term: String) {
        trackers.forEach { tracker -> tracker.showDialog(context, type, term) }
    }

    /** A row of the search list was tapped (its type, e.g. "history", and its term): the trackers' search click (showDialog). */
    fun trackSearchClick(context: Activity?, type: String, term: String?) {
        if (context != null) showDialog(context, type, term.orEmpty())
    }

    override fun trackPromo(card: ReaderEventSink.PromoType, action: ReaderEventSink.DialogAction, context: ReaderEventSink.HomeTab) {
        trackers.forEach { tracker -> tracker.trackPromo(card, action, context) }
    }

    /** A promo dialog's action on a home tab, under the home presenter's name ([trackPromo]). */
    fun trackPromoDialogAction(card: ReaderEventSink.PromoType, action: ReaderEventSink.DialogAction, context: ReaderEventSink.HomeTab) =
        trackPromo(card, action, context)

    override fun showThemes() {
        trackers.filterIsInstance<SettingsView>()
            .forEach { settingsView ->
                settingsView.showThemes()
            }
    }

    override fun openDradaVo(newspaper: Publication) {
        trackers.forEach { tracker -> tracker.openDradaVo(newspaper) }
    }

    override fun closeReader() {
        trackers.forEach { tracker -> tracker.closeReader() }
    }

    override fun trackDownload(to: String, from: String, flowType: ReaderEventSink.EntryPoint) {
        trackers.forEach { tracker -> tracker.trackDownload(to, from, flowType) }
    }

    override fun openContentSection(context: FragmentActivity, term: String, contextName: ReaderEventSink.ContentSection) {
        trackers.forEach { tracker -> tracker.openContentSection(context, term, contextName) }
    }

    override fun showCatalogItem(newspaper: Publication) {
        trackers.forEach { tracker -> tracker.showCatalogItem(newspaper) }
    }

    /**
     * The no-argument form reaches every tracker, while dismissDialog(Int, String) reaches only
     * DialogHost trackers.
     */
    override fun dismissDialog() {
        trackers.forEach { tracker -> tracker.dismissDialog() }
    }

    override fun showHelp() {
        trackers.filterIsInstance<SettingsView>()
            .forEach { settingsView ->
                settingsView.showHelp()
            }
    }

    /**
     * The no-argument form reaches every tracker, while showError(String) reaches only
     * HomeNavigator trackers.
     */
    override fun showError() {
        trackers.forEach { tracker -> tracker.showError() }
    }

    override fun openPaywall(context: FragmentActivity) {
        trackers.forEach { tracker -> tracker.openPaywall(context) }
    }

    override fun openShare(context: FragmentActivity) {
        trackers.forEach { tracker -> tracker.openShare(context) }
    }

    override fun openNotifications(context: FragmentActivity) {
        trackers.forEach { tracker -> tracker.openNotifications(context) }
    }

    /** The free-trial screen of an expired trial: the trackers' expired-trial screen view (openNotifications). */
    fun onTrialExpired(activity: FragmentActivity) = openNotifications(activity)

    /** The free-trial screen of a running trial: the trackers' free-trial screen view (openArchive). */
    fun onTrialActive(activity: FragmentActivity) = openArchive(activity)

    override fun showProgress2() {
        trackers.forEach { tracker -> tracker.showProgress2() }
    }

    override fun setSyncEnabled(enabled: Boolean) {
        trackers.filterIsInstance<SettingsView>()
            .forEach { settingsView ->
                settingsView.setSyncEnabled(enabled)
            }
    }

    override fun launchSubscribe(context: Activity, article: Article) {
        trackers.forEach { tracker -> tracker.launchSubscribe(context, article) }
    }

    override fun finishOnboarding() {
        trackers.forEach { tracker -> tracker.finishOnboarding() }
    }

    override fun onSave() {
        trackers.filterIsInstance<SettingsView>()
            .forEach { settingsView ->
                settingsView.onSave()
            }
    }

    override fun refreshHome() {
        trackers.forEach { tracker -> tracker.refreshHome() }
    }

    override fun onArticleShared(articleId: Int, bookAuthor: String, bookTitle: String) {
        trackers.filterIsInstance<ArticleActionListener>()
            .forEach { articleActionListener ->
                articleActionListener.onArticleShared(articleId, bookAuthor, bookTitle)
            }
    }

    /**
     * OrderHelper's name for reporting the subscription page it sends the user to: the same event
     * as openUrl, so it reaches every tracker.
     */
    override fun trackArticleView(context: Activity, article: Article) {
        trackers.forEach { tracker -> tracker.trackArticleView(context, article) }
    }

    fun track(url: String?) {
        // An order without a subscription page sends the user nowhere: nothing to report.
        url?.let { openUrl(it) }
    }

    override fun openSection(fragment: FragmentActivity) {
        trackers.forEach { tracker -> tracker.openSection(fragment) }
    }

    override fun openArticleWindow(activity: Activity, article: MyLibraryItem) {
        trackers.forEach { tracker -> tracker.openArticleWindow(activity, article) }
    }

    override fun openScreen(fragment: FragmentActivity) {
        trackers.forEach { tracker -> tracker.openScreen(fragment) }
    }

    override fun updateScreen(fragment: FragmentActivity) {
        trackers.forEach { tracker -> tracker.updateScreen(fragment) }
    }

    override fun trackEvent(name: String) {
        trackers.forEach { tracker -> tracker.trackEvent(name) }
    }

    /** The order screen was closed with its close button: the event "order_close". */
    /** An external account (its user name) linked to the service after an order's sign-in: every tracker gets "account_link:<service>". */
    fun link(service: com.evsanor.android.core.Service, userName: String?) {
        trackEvent("account_link:" + service.name)
    }

    fun trackCloseClick() {
        trackEvent("order_close")
    }

    /**
     * A publication (cid) opened from a list of the popup page at position listIndex: every
     * tracker gets the event "list.open:<cid>:<listIndex>".
     */
    fun trackListIndex(listIndex: Int, cid: String?) {
        trackEvent("list.open:${cid.orEmpty()}:$listIndex")
    }

    /** A publication's (cid, slug) bundle payment options viewed: every tracker gets "bundles.view:<cid>:<slug>". */
    fun trackView(cid: String, slug: String) {
        trackEvent("bundles.view:$cid:$slug")
    }

    /** An issue of My Library finished downloading: a download of it (its issue code and title) for every tracker. */
    fun onItemDownloaded(item: MyLibraryItem) {
        trackDownload(item.getIssueCode().orEmpty(), item.title.orEmpty(), ReaderEventSink.EntryPoint.DOWNLOADED_ISSUE)
    }

    /**
     * A player's media event (its action, e.g. "firstStart" or "complete", for the media's issue,
     * issue slug and page, see app.issue.PlaybackInfo), reported to every tracker as the event
     * "<type>_<action>".
     */
    fun reportMediaEvent(
        type: MediaTypes.MediaType,
        action: String,
        mediaId: String,
        title: String,
        source: String
    ) {
        validateTrackingArgs(type, action, mediaId, title, source)
        trackEvent("${type.name}_$action")
    }

    override fun hideProgress() {
        trackers.filterIsInstance<SettingsView>()
            .forEach { settingsView ->
                settingsView.hideProgress()
            }
    }

    companion object {
        /**
         * Calling this from Kotlin has no observable effect, because the non-null parameter types
         * already rule out null arguments. Only Java callers can reach the checks.
         */
        fun validateTrackingArgs(
            type: MediaTypes.MediaType,
            action: String,
            issueDate: String,
            issueSlug: String,
            pageNumber: String
        ) {
            // Does nothing beyond the non-null checks of its parameters
        }
    }
}
