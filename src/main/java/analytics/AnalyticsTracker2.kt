/*
 * Implements ReaderEventSink by turning reader callbacks into Firebase Analytics events. Each
 * callback does one of four things: logs a screen_view through logScreenView, logs a named event
 * with a small bundle, hands off to a static tracking helper on ReaderEventSink, or does nothing.
 * Commerce callbacks go through purchaseItemAnalytics and analytics, which add content fields
 * taken from an optional Publication. Every Firebase call goes through a nullable instance, so a
 * null instance logs nothing, though the static helpers still run. The user id is pushed once at
 * construction and again on each login or subscription event.
 */
package analytics

import android.app.Activity
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import model.Article
import com.google.firebase.analytics.FirebaseAnalytics
import com.evsanor.android.NewspaperView
import com.evsanor.android.core.Service
import com.evsanor.android.core.catalog.Publication
import com.evsanor.android.oem.Main
import com.evsanor.android.reading.nativeflow.model.Collection
import bus.EventBus
import app.events.LoginRequestEvent
import app.events.SubscriptionChangedEvent
import app.dradavo.MyLibraryItem
import logging.Logger
import app.providers.AppConfiguration
import services.DefaultServices
import app.analytics3.ReaderEventSink
import app.analytics3.ReaderEventSink.ContentSection
import app.analytics3.ReaderEventSink.DialogAction
import app.analytics3.ReaderEventSink.EntryPoint
import app.analytics3.ReaderEventSink.HomeTab
import app.analytics3.ReaderEventSink.PromoType
import app.analytics3.ReaderEventSink.PurchaseItem
import app.analytics3.ReaderEventSink.ShareContentType

/**
 * Both constructor values are held for the object's lifetime. firebaseAnalytics may be null.
 * appConfiguration is read only in syncUserId, where it decides whether the custom user property
 * is written.
 */
class AnalyticsTracker2 (
    private val firebaseAnalytics: FirebaseAnalytics?,
    private val appConfiguration: AppConfiguration
 ) : ReaderEventSink {

    /**
     * The subscriptions are registered before the first sync, so later login or subscription
     * changes re-push the id. The direct call covers whatever user is already current when the
     * tracker is built.
     */
    init {
        EventBus.of(LoginRequestEvent::class.java).subscribe { syncUserId() }
        EventBus.of(SubscriptionChangedEvent::class.java).subscribe { syncUserId() }
        syncUserId()
    }

    override fun hideToolbar() {}
    /**
     * Passing null as the screen class still puts the key in the bundle, with a null value,
     * because logScreenView builds it with bundleOf.
     */
    override fun openPaywall(context: FragmentActivity){ logScreenView(screenName = "screen_explore_supplement_screen", null)
    }
    override fun showIssueDetails(logItem: MyLibraryItem) {}
    override fun clearCache() {}
    override fun openShare(context: FragmentActivity) {
        logScreenView(screenName = "screen_explore_publication_details", null)
    }
    override fun openCopy(context: FragmentActivity) {
        logScreenView(screenName = "Hotspot Map", screenClass = "PR_Hotspot_Map")
    }
    override fun dismissDialog() {}
    override fun enableScreenLock() {}
    override fun openArticleWindow(context: Activity, newspaper: MyLibraryItem) {
        // The issue slug becomes the screen name, so each issue shows up as its own screen under
        // the shared class PR_Issue_Flow.
        logScreenView(newspaper.getIssue().slug, "PR_Issue_Flow")
    }
    override fun openHome(context: FragmentActivity) {
        logScreenView(screenName = "screen_welcome", null)
    }
    override fun resetState() {}
    override fun showArticle(logItem: MyLibraryItem?) {}
    override fun completePurchase(item: PurchaseItem,cid: Publication?) {
        // Logs view_item with only item id, name and category on top of the three content fields.
        // Price, currency, quantity and value are not sent here, unlike startPurchase.
        analytics(cid, "view_item",
            FirebaseAnalytics.Param.ITEM_ID to item.itemId,
            FirebaseAnalytics.Param.ITEM_NAME to item.itemName,
            FirebaseAnalytics.Param.ITEM_CATEGORY to item.itemCategory.value,
        )
    }
    override fun startPurchase(item: PurchaseItem,cid: Publication?) {
        // Sends the full item detail under add_to_cart through the shared purchase helper.
        purchaseItemAnalytics(item,cid,"add_to_cart")
    }
    override fun openUrl(url: String) {
        // Delegates to the static helper on ReaderEventSink and does not touch firebaseAnalytics
        // directly.
        ReaderEventSink.trackCopyAction(url)
    }

    override fun setNotificationsEnabled2(enabled: Boolean) {
        // The Boolean goes into the bundle as a Boolean under "result", not as a string.
        firebaseAnalytics?.logEvent("PR_Account_Delete", bundleOf("result" to enabled))
    }

    override fun showProgress2() {
        firebaseAnalytics?.logEvent("PR_Signin_Form", null)
    }
    override fun refreshHome() {
        firebaseAnalytics?.logEvent("PR_Signup_Form", null)
    }
    override fun hideKeyboard() {}
    override fun showError() {
        logScreenView(screenName = "screen_auth_sign_up", screenClass = null)
    }
    override fun setItemFavorite(newspaper: Publication, status: Boolean) {
        // status true gives action "added" and false gives "removed". The title is the
        // publication's resolvedCid, not its raw cid.
        firebaseAnalytics?.logEvent("PR_AutoDownload_Switched", bundleOf("action" to if(status) "added" else "removed","title" to newspaper.resolvedCid))
    }

    override fun openSettingsFragment(context: FragmentActivity) {
        logScreenView(screenName = "screen_splash", null)
    }

    override fun showToast(section: String) {
        // For example, section "Sports" logs screen name "Section - Sports" with class
        // PR_Settings.
        logScreenView("Section - $section", screenClass = "PR_Settings")
    }

    override fun openCollection(context: FragmentActivity, collection: Collection) {
        // The collection name is folded into the screen name, so each collection appears as a
        // separate Bookmarks screen.
        logScreenView("Bookmarks - ${collection.name}", screenClass = "PR_Bookmarks")
    }

    override fun trackDownload(fromFragmentTag: String, toFragmentTag: String, entryPoint: EntryPoint) {
        ReaderEventSink.trackFlowTransition(fromFragmentTag, toFragmentTag,entryPoint)
    }

    override fun launchSubscribe(context: Activity, article: Article) {
        logScreenView("Comments list for ${article.slug}", screenClass = "PR_Comments")
    }

    override fun openContentSection(context: FragmentActivity, term: String, contextName: ContentSection) {
        // For term "rome" and a section whose value is v, the screen name is "Search Results for
        // rome (v)".
        logScreenView("Search Results for $term (${contextName.value})", screenClass = "PR_Search")
    }
    override fun closeReader() {}


    override fun openExternalLink(context: Activity, term: String) {
        firebaseAnalytics?.logEvent("PR_Search_Activated", bundleOf("term" to term))
    }

    override fun setTabIndex(index: Int) {
        // The Int index is stored unchanged under the key "age".
        firebaseAnalytics?.logEvent("PR_Issue_Date_Changed", bundleOf("age" to index))
    }

    override fun bookmarkArticle(item: MyLibraryItem?) {}

    override fun trackPrice(value: Double, currency: String) {
        // A standard purchase event carries only value and currency, with no item or content
        // fields.
        firebaseAnalytics?.logEvent(FirebaseAnalytics.Event.PURCHASE, bundleOf("value" to value, "currency" to currency))
    }

    override fun launchLogin(context: Activity, article: Article) {
        logScreenView(article.slug, screenClass = "PR_Article_Text")
    }

    override fun attachMainScreen(context: Main) {
        logScreenView(screenName = "screen_auth_sign_in", null)
    }

    override fun setOfflineMode(offlineMode: Boolean) {}
    override fun showOfflineMessage() {}


    override fun attachNewspaperView(context: NewspaperView, newspaper: MyLibraryItem) {
        logScreenView(newspaper.getIssue().slug, screenClass = "PR_Replica")
    }

    override fun showCatalogItem(newspaper: Publication) {
        firebaseAnalytics?.logEvent("PR_Favorite_Removed", bundleOf("title" to newspaper.resolvedCid))
    }

    override fun showSplash() {}

    override fun shareIssue(cid: Publication?) {
        // With a null cid all three content fields are sent as empty strings rather than left out.
        analytics(cid, FirebaseAnalytics.Event.VIEW_ITEM_LIST)
    }

    override fun saveUserPreference(contentId: String, contentName: String) {
        firebaseAnalytics?.logEvent("PR_Payment_Restore", bundleOf("content_id" to contentId, "content_name" to contentName))
    }

    override fun onPermissionResult(permissionResult: ReaderEventSink.PermissionResult) {
        // The permission outcome goes to the static helper unchanged.
        ReaderEventSink.trackPermissionResult(permissionResult)
    }

    override fun finishOnboarding() {
        logScreenView("Accounts", screenClass = "PR_Accounts")
    }

    override fun trackPromo(card: PromoType, action: DialogAction, context: HomeTab) {
        // Each enum contributes its value string, not its name, unlike trackShare, which sends
        // content.name.
        firebaseAnalytics?.logEvent("PR_Banner", bundleOf(
            "card" to card.value,
            "action" to action.value,
            "context" to context.value))
    }

    override fun trackPurchase(logScreen: String,
        cid: String,
        slug: String,
        logAction: String) {
        // All four strings are forwarded in the same order to the static issue-opened helper.
        ReaderEventSink.trackIssueOpened(logScreen,cid,slug,logAction)
    }

    override fun openService(service: Service, method: String) {
        firebaseAnalytics?.logEvent("login", bundleOf("method" to method))
    }

    /**
     * The event name is "BE_Stories_Swipe" only when navigationType is exactly "swipe"; any other
     * value gives "BE_Stories_Navigate". The section comes from the first available of section
     * name, collections and mCollectionNames, falling back to "Online stories". It is then joined
     * with a channel chosen by logType. For example, a null section name, collections ["Local"]
     * and logType true give section_name "Local - Replicate text view". When params is present, it
     * is written both to Logger and to the event as previous_article, using the same title_date
     * format.
     */
    override fun showConfirmation(
        navigationType: String,
        direction: String,
        article: Article,
        params: Article?,
        logType: Boolean,
    ) {
        // Map screen type
        val screenName = when (navigationType) {
            "swipe" -> "BE_Stories_Swipe"
            else -> "BE_Stories_Navigate"
        }

        // Section logic
        val section = when {
            // A section object whose name is null falls through to the collection checks instead
            // of producing a "null" label.
            article.section?.name != null -> article.section?.name
            article.collections.isNotEmpty() -> article.collections.first()
            // isNullOrEmpty guards against mCollectionNames being null as well as empty before
            // first() is called.
            !article.mCollectionNames.isNullOrEmpty() -> article.mCollectionNames.first()
            else -> "Online stories"
        }
        val channel = if (logType) "Replicate text view" else "RSS feed"
        val sect = "$section - $channel"
        // The local log line uses the same title_date text that is later sent as previous_article.
        params?.let {
            Logger.log("${it.title(true)?.text}_${it.date()}")
        }
        // The event is logged under the navigation-dependent name, not as a screen_view, and
        // page_number is sent as a string.
        firebaseAnalytics?.logEvent(screenName, bundleOf(
            "direction" to direction,
            "section_name" to sect,
            "article_date" to article.date(),
            "article_title" to article.title(true)?.text,
            "author" to article.author()?.text,
            "issue_date" to article.issue?.date(),
            "page_number" to article.page?.pageNumber?.toString(),
        ).apply {
            // The previous article is only reported when there is one
            if (params != null) {
                putString("previous_article", "${params.title(true)?.text}_${params.date()}")
            }
            // issue_title is always put into the bundle; with no issue, its value is null.
            putString("issue_title", article.issue?.title())
        })
    }

    override fun trackShare(content: ShareContentType, title: String) {
        firebaseAnalytics?.logEvent("PR_Shared", bundleOf("content" to content.name, "title" to title))
    }

    override fun trackEntry(first: Boolean, fromFragmentTag: String, toFragmentTag: String, via: EntryPoint) {
        // Only the fragment tags and entry point are passed to the static helper.
        ReaderEventSink.trackContentOpened(fromFragmentTag, toFragmentTag, via)
    }

   override fun openIssueView(context: Activity, newspaper: Publication) {
        // The publication's resolvedCid is built into the screen name, for example "Listen to X"
        // under PR_Listen.
        logScreenView("Listen to ${newspaper.resolvedCid}", "PR_Listen")
    }

    override fun showNotice(selection: String) {
        firebaseAnalytics?.logEvent("PR_Main_Menu", bundleOf("selection" to selection))
    }

    override fun openDradaVo(newspaper: Publication) {
        firebaseAnalytics?.logEvent("PR_Favorite_Added", bundleOf("title" to newspaper.resolvedCid))
    }

    override fun openFragmentWithTag(context: FragmentActivity, path: String) {
        logScreenView(path, screenClass = "PR_Catalog")
    }
    /**
     * Expression body: it returns whatever logScreenView returns, which is Unit.
     */
    override fun openIssueFromFragment(
        context: FragmentActivity,
        newspaper: Publication,
    ) = logScreenView("Order ${newspaper.resolvedCid}", "PR_Issue_Order")


    override fun openArticleFragment(context: FragmentActivity) {
        logScreenView(screenName = "screen_home_latest_news", null)
    }

    override fun openAccount(article: Article) {
        // The action is always "added", and the article slug is sent as the title.
        firebaseAnalytics?.logEvent("PR_Bookmark_Changed", bundleOf("title" to article.slug, "action" to "added"))
    }

    override fun showDialog(context: Activity, type: String, term: String) {
        firebaseAnalytics?.logEvent("PR_Search_Dropdown_Clicked", bundleOf("type" to type, "name" to term))
    }

    override fun openNotifications(context: FragmentActivity) {
        logScreenView(screenName = "screen_expired_free_trial", null)
    }

    override fun showLoading2() {
        // An empty Bundle is passed here, where several other events pass null; either way the
        // event carries no parameters.
        firebaseAnalytics?.logEvent("PR_SourceAndFeed", Bundle())
    }

    override fun reloadContent() {
        firebaseAnalytics?.logEvent("PR_All_Payment_Options", null)
    }

    override fun openProfile(context: FragmentActivity) {
        logScreenView(screenName = "screen_home_latest_issues", null)
    }

    override fun openArchive(context: FragmentActivity) {
        logScreenView("Downloaded", screenClass = "PR_Downloaded")
    }

    override fun openStartFragment(context: FragmentActivity) {
        logScreenView(screenName = "screen_free_trial", null)
    }

    override fun showMessage(from: String, to: String) {
        firebaseAnalytics?.logEvent("PR_Translate", bundleOf("from" to from, "to" to to))
    }

    override fun setTitle(method: String) {
        // Logs the standard sign-up event with the given method string.
        firebaseAnalytics?.logEvent(FirebaseAnalytics.Event.SIGN_UP, bundleOf("method" to method))
    }

    override fun setFlag(label: String, flag: Boolean) {
        // Only the label reaches the static permission-request helper.
        ReaderEventSink.trackPermissionRequest(label)
    }

    /**
     * Public, so code outside this class can log a screen view directly. Either argument may be
     * null, in which case its key is stored with a null value.
     */
    fun logScreenView(screenName: String?, screenClass: String?) {
        firebaseAnalytics?.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundleOf(
            FirebaseAnalytics.Param.SCREEN_NAME to screenName,
            FirebaseAnalytics.Param.SCREEN_CLASS to screenClass
        ))
    }

    /**
     * Adds price, currency, quantity and value to the three item fields before passing everything
     * to analytics with the given event name.
     */
    private fun purchaseItemAnalytics(item: PurchaseItem, cid: Publication?, eventName: String) {
        analytics(cid, eventName,
            FirebaseAnalytics.Param.ITEM_ID to item.itemId,
            FirebaseAnalytics.Param.ITEM_NAME to item.itemName,
            FirebaseAnalytics.Param.ITEM_CATEGORY to item.itemCategory.value,
            FirebaseAnalytics.Param.PRICE to item.price,
            FirebaseAnalytics.Param.CURRENCY to item.currency,
            FirebaseAnalytics.Param.QUANTITY to item.quantity,
            FirebaseAnalytics.Param.VALUE to item.value,
        )
    }

    /**
     * Content fields come first and default to "" when cid, its type or a looked-up field is null.
     * Caller pairs are spread after them, so a caller pair reusing a content key would replace
     * that value in the bundle. For example, a null cid with eventName "add_to_cart" sends three
     * empty content fields plus the item pairs.
     */
    private fun analytics(cid: Publication?, eventName: String, vararg params: Pair<String, Any?>) {
        firebaseAnalytics?.logEvent(eventName, bundleOf(
            "content_id" to (cid?.cid ?: ""),
            "content_name" to (cid?.resolvedCid ?: ""),
            "content_category" to (cid?.type?.analyticsName ?: ""),
            *params
        ))
    }

    /**
     * When no current service exists, setUserId receives null, which clears the Firebase user id.
     * The uid_custom property is written only while the feature flag is enabled; when the flag is
     * off, an earlier value is left as it was.
     */
    fun syncUserId() {
        val user = DefaultServices.currentService()

        firebaseAnalytics?.setUserId(user?.userId)
        if (appConfiguration.features.isEnabled) {
            firebaseAnalytics?.setUserProperty("uid_custom", user?.userId)
        }
    }
}
