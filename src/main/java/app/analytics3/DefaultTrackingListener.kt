/*
 * Provides a ReaderEventSink in which every method declared here has an empty body, so each such
 * call returns at once with no navigation, tracking or UI effect. Methods marked override
 * implement the interface. Methods without it cannot be interface members, because Kotlin rejects
 * a member that matches a supertype member but lacks override, so they are reachable only through
 * a DefaultTrackingListener reference. Several names are overloaded across the two groups, and the
 * compiler picks one by the static argument types. The instance needs no setup, and no call order
 * matters.
 */
package app.analytics3

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import app.dradavo.MyLibraryItem
import model.Article
import com.evsanor.android.NewspaperView
import com.evsanor.android.core.Service
import com.evsanor.android.core.catalog.Publication
import com.evsanor.android.oem.Main
import com.evsanor.android.reading.nativeflow.model.Collection

// Event sink that ignores the events it overrides; the others keep the interface's default handling.
class DefaultTrackingListener : ReaderEventSink {
    /**
     * Not an override, so a caller holding only a ReaderEventSink reference can never reach this
     * method.
     */
    fun showSettings(context: FragmentActivity) {}

    override fun showSplash() {}

    fun openArticle(context: Activity, article: Article) {}

    fun showNotifications(context: FragmentActivity) {}

    override fun refreshHome() {}

    fun openDeepLink(context: FragmentActivity, path: String) {}

    fun onPageSelected(page: Int) {}

    override fun hideToolbar() {}

    /**
     * A null item is accepted and, like any other, leaves no trace.
     */
    fun openIssue(item: MyLibraryItem?) {}

    fun selectFilter(selection: String) {}

    fun openNewspaper(newspaper: Publication) {}

    fun showToolbar() {}

    /**
     * The activity is neither stored nor used, so this sink keeps no reference to it after the
     * call.
     */
    override fun openHome(context: FragmentActivity) {}

    fun hideArticleView() {}

    fun signIn(service: Service, method: String) {}

    /**
     * contextName uses the interface's nested ContentSection type even though this method is not
     * itself an interface member.
     */
    fun search(context: FragmentActivity, term: String, contextName: ReaderEventSink.ContentSection) {}

    /**
     * Overloads the four-string trackPurchase override further down. A call with a Double amount
     * and a currency binds here, not to the interface method.
     */
    fun trackPurchase(amount: Double, currency: String) {}

    fun completePublication(triggerRefreshInbox: Boolean) {}

    override fun openCollection(context: FragmentActivity, collection: Collection) {}

    fun showMainScreen(force: Boolean) {}

    fun askNotificationPermission() {}

    fun navigateArticle(
        navigationType: String,
        direction: String,
        article: Article,
        previousArticle: Article?,
        isSwipe: Boolean
    ) {}

    fun hideActiveNewspaperView() {}

    fun popBackStack(context: FragmentActivity) {}

    fun openNewspaperArticleFragment(context: FragmentActivity) {}

    fun openBookmarks() {}

    fun openDownloads() {}

    fun onScreenTransition(from: String, to: String) {}

    fun signUp(method: String) {}

    override fun openArticleFragment(context: FragmentActivity) {}

    fun setFavorite(newspaper: Publication, isFavorite: Boolean) {}

    /**
     * Card, action and context are the interface's nested types, and the call does nothing with
     * any of them.
     */
    fun onCardAction(
        card: ReaderEventSink.Card,
        action: ReaderEventSink.CardAction,
        context: ReaderEventSink.CardContext
    ) {}

    fun openLibrary() {}

    fun openNewspaperView(context: NewspaperView, newspaper: MyLibraryItem) {}

    fun openStore(context: FragmentActivity) {}

    override fun openProfile(context: FragmentActivity) {}

    fun addBookmark(item: MyLibraryItem) {}

    fun openCatalog() {}

    fun onContentShared(content: ReaderEventSink.ShareContentType, title: String) {}

    fun openHelpCenter(context: FragmentActivity) {}

    /**
     * Overrides the interface's share hook, so asking the sink to share an article has no effect.
     */
    override fun shareArticle(context: Activity, article: Article) {}

    fun followNewspaper(newspaper: Publication) {}

    fun openAccount() {}

    fun openSection(section: String) {}

    /**
     * Takes a non-null Article, while the override further down takes a nullable MyLibraryItem. A
     * call bookmarkArticle(null) therefore resolves to the override, because this overload does
     * not accept null.
     */
    fun bookmarkArticle(article: Article) {}

    fun selectNewspaper(newspaper: Publication?) {}

    fun openFeedback() {}

    fun openOnboarding(context: FragmentActivity) {}

    fun readNewspaper(context: Activity, newspaper: MyLibraryItem) {}

    fun logout() {}

    /**
     * startPurchase and completePurchase both accept a null newspaper and ignore every argument,
     * so purchases routed through this sink are not recorded.
     */
    override fun startPurchase(item: ReaderEventSink.PurchaseItem, newspaper: Publication?) {}

    fun searchArticles(context: Activity, term: String) {}

    fun login() {}

    override fun completePurchase(item: ReaderEventSink.PurchaseItem, newspaper: Publication?) {}

    /**
     * The Main screen is not retained, so no other handler depends on attachMainScreen having been
     * called first.
     */
    override fun attachMainScreen(context: Main) {}

    fun searchByType(context: Activity, type: String, term: String) {}

    fun closeIssue(item: MyLibraryItem?) {}

    fun openNewspaperDetails(context: Activity, newspaper: Publication) {}

    fun openPublication(context: FragmentActivity, newspaper: Publication) {}

    // The sink's other events are ignored as well.
    override fun showArticle(article: MyLibraryItem?) {}
    override fun openArticleWindow(activity: Activity, article: MyLibraryItem) {}
    override fun hideKeyboard() {}
    override fun openExternalLink(activity: Activity, link: String) {}
    override fun openShare(fragment: FragmentActivity) {}
    override fun openIssueView(activity: Activity, publication: Publication) {}
    override fun dismissDialog() {}
    override fun showDialog(activity: Activity, title: String, message: String) {}
    override fun shareIssue(publication: Publication?) {}
    override fun bookmarkArticle(article: MyLibraryItem?) {}
    override fun setItemFavorite(publication: Publication, favorite: Boolean) {}
    /**
     * Overload of the class-only openAccount(). A call with an Article, or any call through the
     * interface, lands here.
     */
    override fun openAccount(article: Article) {}
    override fun openService(service: Service, source: String) {}
    override fun launchSubscribe(activity: Activity, article: Article) {}
    override fun launchLogin(activity: Activity, article: Article) {}
    override fun openDradaVo(publication: Publication) {}
    override fun openFragmentWithTag(fragment: FragmentActivity, tag: String) {}
    override fun openContentSection(fragment: FragmentActivity, article: String, contentSection: ReaderEventSink.ContentSection) {}
    override fun openPaywall(fragment: FragmentActivity) {}
    override fun showToast(message: String) {}
    override fun openNotifications(fragment: FragmentActivity) {}
    override fun closeReader() {}
    override fun setOfflineMode(offline: Boolean) {}
    override fun onPermissionResult(permissionResult: ReaderEventSink.PermissionResult) {}
    override fun enableScreenLock() {}
    override fun setFlag(name: String, value: Boolean) {}
    /**
     * None of the three enum arguments affects anything, so every combination is a no-op.
     */
    override fun trackPromo(promotionType: ReaderEventSink.PromoType, dialogAction: ReaderEventSink.DialogAction, home: ReaderEventSink.HomeTab) {}
    override fun setTitle(title: String) {}
    override fun saveUserPreference(key: String, value: String) {}
    override fun clearCache() {}
    override fun finishOnboarding() {}
    override fun showNotice(message: String) {}
    override fun showOfflineMessage() {}
    override fun showMessage(title: String, message: String) {}
    override fun openIssueFromFragment(fragment: FragmentActivity, publication: Publication) {}
    override fun trackPrice(price: Double, currency: String) {}
    override fun trackDownload(contentId: String, contentName: String, entryPoint: ReaderEventSink.EntryPoint) {}
    override fun setTabIndex(index: Int) {}
    override fun trackShare(type: ReaderEventSink.ShareContentType, name: String) {}
    override fun showCatalogItem(publication: Publication) {}
    override fun showIssueDetails(item: MyLibraryItem) {}
    override fun showConfirmation(title: String, message: String, article: Article, otherArticle: Article?, confirmed: Boolean) {}
    override fun showError() {}
    /**
     * The interface declares this four-string variant. The amount-and-currency version above is a
     * separate method.
     */
    override fun trackPurchase(itemId: String, itemName: String, itemCategory: String, currency: String) {}
    override fun reloadContent() {}
    /**
     * Takes the same argument types as openNewspaperView above, but only this method is reachable
     * through the interface.
     */
    override fun attachNewspaperView(view: NewspaperView, issue: MyLibraryItem) {}
    override fun trackEntry(isNew: Boolean, entryPoint: String, previousEntryPoint: String, flowType: ReaderEventSink.EntryPoint) {}
    override fun openSettingsFragment(fragment: FragmentActivity) {}
    override fun openArchive(fragment: FragmentActivity) {}
    /**
     * An empty or malformed url changes nothing, because the url is never parsed.
     */
    override fun openUrl(url: String) {}
}
