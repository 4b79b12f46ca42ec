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
     * Each override has an empty body, so the activity is only received; no screen opens and no
     * fragment transaction runs.
     */
    override fun showSettings(context: FragmentActivity) {}

    override fun showSplash() {}

    override fun openArticle(context: Activity, article: Article) {}

    override fun showNotifications(context: FragmentActivity) {}

    override fun refreshHome() {}

    /**
     * The path is neither parsed nor opened, so an empty or malformed path is accepted without
     * effect.
     */
    override fun openDeepLink(context: FragmentActivity, path: String) {}

    override fun onPageSelected(page: Int) {}

    override fun hideToolbar() {}

    /**
     * A null item is accepted and ignored like a non-null one, so callers need no null check.
     */
    override fun openIssue(item: MyLibraryItem?) {}

    override fun selectFilter(selection: String) {}

    override fun openNewspaper(newspaper: Publication) {}

    override fun showToolbar() {}

    override fun openHome(context: FragmentActivity) {}

    override fun hideArticleView() {}

    override fun signIn(service: Service, method: String) {}

    override fun search(context: FragmentActivity, term: String, contextName: ReaderEventSink.ContextName) {}

    /**
     * Amount and currency are dropped unchecked, so zero, negative or unknown currency values
     * change nothing.
     */
    override fun trackPurchase(amount: Double, currency: String) {}

    /**
     * The flag is ignored, so no inbox refresh starts from this sink.
     */
    override fun completePublication(triggerRefreshInbox: Boolean) {}

    override fun openCollection(context: FragmentActivity, collection: Collection) {}

    override fun showMainScreen(force: Boolean) {}

    override fun askNotificationPermission() {}

    /**
     * A null previousArticle is accepted; all five arguments are discarded.
     */
    override fun navigateArticle(
        navigationType: String,
        direction: String,
        article: Article,
        previousArticle: Article?,
        isSwipe: Boolean
    ) {}

    override fun hideActiveNewspaperView() {}

    override fun popBackStack(context: FragmentActivity) {}

    override fun openNewspaperArticleFragment(context: FragmentActivity) {}

    override fun openBookmarks() {}

    override fun openDownloads() {}

    override fun onScreenTransition(from: String, to: String) {}

    override fun signUp(method: String) {}

    override fun openArticleFragment(context: FragmentActivity) {}

    override fun setFavorite(newspaper: Publication, isFavorite: Boolean) {}

    override fun onCardAction(
        card: ReaderEventSink.Card,
        action: ReaderEventSink.CardAction,
        context: ReaderEventSink.CardContext
    ) {}

    override fun openLibrary() {}

    override fun openNewspaperView(context: NewspaperView, newspaper: MyLibraryItem) {}

    override fun openStore(context: FragmentActivity) {}

    override fun openProfile(context: FragmentActivity) {}

    override fun addBookmark(item: MyLibraryItem) {}

    override fun openCatalog() {}

    override fun onContentShared(content: ReaderEventSink.ShareContentType, title: String) {}

    override fun openHelpCenter(context: FragmentActivity) {}

    override fun shareArticle(context: Activity, article: Article) {}

    override fun followNewspaper(newspaper: Publication) {}

    override fun openAccount() {}

    override fun openSection(section: String) {}

    override fun bookmarkArticle(article: Article) {}

    /**
     * A null selection is ignored like any other.
     */
    override fun selectNewspaper(newspaper: Publication?) {}

    override fun openFeedback() {}

    override fun openOnboarding(context: FragmentActivity) {}

    override fun readNewspaper(context: Activity, newspaper: MyLibraryItem) {}

    override fun logout() {}

    /**
     * Start and completion are both no-ops, so nothing pairs a started purchase with its
     * completion here.
     */
    override fun startPurchase(item: ReaderEventSink.PurchaseItem, newspaper: Publication?) {}

    override fun searchArticles(context: Activity, term: String) {}

    override fun login() {}

    override fun completePurchase(item: ReaderEventSink.PurchaseItem, newspaper: Publication?) {}

    /**
     * No reference to the Main screen is kept, so nothing here holds the activity after the call.
     */
    override fun attachMainScreen(context: Main) {}

    override fun searchByType(context: Activity, type: String, term: String) {}

    override fun closeIssue(item: MyLibraryItem?) {}

    override fun openNewspaperDetails(context: Activity, newspaper: Publication) {}

    override fun openPublication(context: FragmentActivity, newspaper: Publication) {}
}
