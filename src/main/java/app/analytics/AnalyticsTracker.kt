/*
 * Turns reader UI callbacks into analytics events sent to comScore. Each override does one of four
 * things: it builds a Bundle and passes it with an event name to EventSender.logEvent, it calls
 * logScreenView, it forwards to a static ReaderEventSink tracking function, or it does nothing.
 * EventSender flattens the Bundle into a map of strings that starts from namedPair(name), then
 * adds the shared userProperties map and hands the result to Analytics.notifyHiddenEvent.
 * userProperties holds a "userid" entry, which is refreshed at construction and whenever a
 * LoginRequestEvent or SubscriptionChangedEvent arrives on EventBus.
 */
package app.analytics

import android.app.Activity
import android.os.Bundle

import androidx.fragment.app.FragmentActivity

import app.analytics3.ReaderEventSink
import model.Article
import bus.EventBus
import app.comscore.namedPair
import app.events.LoginRequestEvent
import app.events.SubscriptionChangedEvent
import app.dradavo.MyLibraryItem
import services.DefaultServices

import com.comscore.Analytics
import com.evsanor.android.NewspaperView
import com.evsanor.android.core.Service
import com.evsanor.android.core.catalog.Publication
import com.evsanor.android.oem.Main
import com.evsanor.android.reading.nativeflow.model.Collection

class AnalyticsTracker : ReaderEventSink {

  /**
   * Public and shared by every method here; because EventSender is an inner class, each event it
   * sends reads this tracker's current userProperties.
   */
  val eventSender = EventSender()
  /**
   * Merged into every outgoing event; "userid" is the only key this class writes.
   */
  private val userProperties = mutableMapOf<String, String>()

  init {
    // Both events run the same refresh, and the new value is read again from DefaultServices
    // rather than taken from the event itself.
    EventBus.observe(LoginRequestEvent::class.java).subscribe { updateUserId() }
    EventBus.observe(SubscriptionChangedEvent::class.java).subscribe { updateUserId() }

    // Initial user ID setup
    updateUserId()
  }

  /**
   * Forwards to the static ReaderEventSink function and bypasses eventSender, so the userid entry
   * is not attached here.
   */
  override fun onPermissionResult(type: ReaderEventSink.PermissionResult) {
    ReaderEventSink.trackPermissionResult(type)
  }

  override fun openActivity(context: FragmentActivity) {
    logScreenView("screen_home_latest_news")
  }

  /**
   * Expression-bodied Unit overrides like this one accept the callback and record nothing.
   */
  override fun dismissDialog() = Unit

  override fun openUrl(url: String) {
    ReaderEventSink.trackCopyAction(url)
  }

  override fun launchLogin(context: Activity, article: Article) {
    logScreenView(article.slug, "PR_Article_Text")
  }

  override fun openSettingsFragment(context: FragmentActivity) {
    logScreenView("screen_splash")
  }

  override fun hideKeyboard() = Unit

  override fun openFragmentWithTag(context: FragmentActivity, path: String) {
    logScreenView(path, "PR_Catalog")
  }

  /**
   * The index goes under the "age" key as an Int; EventSender later turns it into its decimal
   * string, for example 3 becomes "3".
   */
  override fun setTabIndex(index: Int) {
    val bundle = Bundle().apply {
      putInt("age", index)
    }
    eventSender.logEvent("PR_Issue_Date_Changed", bundle)
  }

  override fun refreshHome() {
    // With null params EventSender skips the Bundle copy, so the event carries only the namedPair
    // entry plus userid.
    eventSender.logEvent("PR_Signup_Form", null)
  }

  override fun trackPurchase(orderId: String, productId: String, currency: String, price: String) {
    ReaderEventSink.trackIssueOpened(orderId, productId, currency, price)
  }

  override fun showIssueDetails(item: MyLibraryItem) = Unit

  override fun showNotice(selection: String) {
    val bundle = Bundle().apply {
      putString("selection", selection)
    }
    eventSender.logEvent("PR_Main_Menu", bundle)
  }

  override fun showCatalogItem(newspaper: Publication) {
    val bundle = Bundle().apply {
      // The publication's resolvedCid is sent under "title"; showCatalogItem, setItemFavorite and
      // openDradaVo all use this key.
      putString("title", newspaper.resolvedCid)
    }
    eventSender.logEvent("PR_Favorite_Removed", bundle)
  }

  override fun showOfflineMessage() = Unit

  override fun openPaywall(context: FragmentActivity) {
    logScreenView("screen_explore_supplement_screen")
  }

  override fun showSplash() = Unit

  override fun openService(service: Service, method: String) {
    val bundle = Bundle().apply {
      putString("method", method)
    }
    eventSender.logEvent("login", bundle)
  }

  override fun openContentSection(context: FragmentActivity, term: String, contextName: ReaderEventSink.ContentSection) {
    // Builds the screen name from both inputs; for example term "tax" with a context value "home"
    // gives "Search Results for tax (home)".
    logScreenView("Search Results for $term (${contextName.value})", "PR_Search")
  }

  override fun trackPrice(price: Double, currency: String) {
    val bundle = Bundle().apply {
      // Stored as a Double and later stringified, so 4.99 becomes "4.99" and 5.0 becomes "5.0".
      putDouble("value", price)
      putString("currency", currency)
    }
    eventSender.logEvent("purchase", bundle)
  }

  override fun setNotificationsEnabled(enable: Boolean) = Unit

  override fun openCollection(context: FragmentActivity, collection: Collection) {
    logScreenView("Bookmarks - ${collection.title}", "PR_Bookmarks")
  }

  override fun setOfflineMode(enabled: Boolean) = Unit

  override fun clearCache() = Unit

  override fun showConfirmation(
    navigationType: String,
    direction: String,
    article: Article,
    term: Article?,
    showSnackbar: Boolean
  ) {
    // Only the exact, case-sensitive string "swipe" selects the swipe event; every other value is
    // logged as a navigation.
    val eventName = if (navigationType == "swipe") "BE_Stories_Swipe" else "BE_Stories_Navigate"
    val section = article.homeFeedSection
    // Falls back from the feed section to the collections, then to a fixed label
    val sectionName = if (section?.name != null) {
      section.name
    } else {
      // The collections list is used only when non-empty; mCollectionNames is also checked for
      // null before first() is called, so neither call can throw on empty input.
      val collections = article.collections
      if (collections.isNotEmpty()) {
        collections.first()
      } else if (!article.mCollectionNames.isNullOrEmpty()) {
        article.mCollectionNames.first()
      } else {
        "Online stories"
      }
    }
    val position = if (showSnackbar) "Replicate text view" else "RSS feed"
    // Example: no feed section, no collections, mCollectionNames ["Sports"] and showSnackbar false
    // give "Sports - RSS feed".
    val snackbarTitle = "$sectionName - $position"
    val bundle = Bundle().apply {
      putString("direction", direction)
      // The key contains a space and is passed through unchanged as a map key.
      putString("section name", snackbarTitle)
    }
    eventSender.logEvent(eventName, bundle)
  }

  override fun enableScreenLock() = Unit

  override fun openProfile(context: FragmentActivity) {
    logScreenView("screen_home_latest_issues")
  }

  override fun openArchive(context: FragmentActivity) {
    logScreenView("Downloaded", "PR_Downloaded")
  }

  override fun showLoading() = Unit

  override fun reloadContent() {
    eventSender.logEvent("PR_All_Payment_Options", null)
  }

  override fun showMessage(from: String, to: String) = Unit

  override fun setTitle(method: String) {
    val bundle = Bundle().apply {
      putString("method", method)
    }
    eventSender.logEvent("sign_up", bundle)
  }

  override fun setFlag(flagType: String, value: Boolean) {
    ReaderEventSink.trackPermissionRequest(flagType)
  }

  override fun openStartFragment(context: FragmentActivity) {
    logScreenView("screen_free_trial")
  }

  override fun setItemFavorite(newspaper: Publication, noFavoriteError: Boolean) {
    val bundle = Bundle().apply {
      // true is logged as "added" and false as "removed", together with the title.
      putString("action", if (noFavoriteError) "added" else "removed")
      putString("title", newspaper.resolvedCid)
    }
    eventSender.logEvent("PR_AutoDownload_Switched", bundle)
  }

  override fun trackPromo(
    card: ReaderEventSink.PromoType,
    action: ReaderEventSink.DialogAction,
    context: ReaderEventSink.HomeTab
  ) {
    val bundle = Bundle().apply {
      putString("card", card.value)
      putString("action", action.value)
      putString("context", context.value)
    }
    eventSender.logEvent("PR_Banner", bundle)
  }

  override fun trackDownload(childClass: String, data: String, method: ReaderEventSink.EntryPoint) {
    // Forwards all three arguments unchanged to the static sink function.
    ReaderEventSink.trackFlowTransition(childClass, data, method)
  }

  /**
   * Public, so other code can log screens directly. A null argument is stored in the Bundle and
   * reaches the map as the text "null" because EventSender calls toString on it; for example, a
   * one-argument call sends screen_class "null".
   */
  fun logScreenView(screenName: String?, screenClass: String? = null) {
    val bundle = Bundle().apply {
      putString("screen_name", screenName)
      putString("screen_class", screenClass)
    }
    eventSender.logEvent("screen_view", bundle)
  }

  override fun showProgress() {
    eventSender.logEvent("PR_Signin_Form", null)
  }

  override fun attachNewspaperView(context: NewspaperView, newspaper: MyLibraryItem) {
    // The screen name comes from the issue returned by getIssue(), paired with a fixed class.
    logScreenView(newspaper.getIssue().slug, "PR_Replica")
  }

  /**
   * Public and callable at any time. When there is no current service or its userId is null, an
   * empty string is stored instead of removing the key, so "userid" stays present after init.
   */
  fun updateUserId() {
    val userId = DefaultServices.currentService()?.userId ?: ""
    userProperties["userid"] = userId
  }

  override fun openShare(context: FragmentActivity) {
    logScreenView("screen_explore_publication_details")
  }

  override fun openHotspotMap(context: FragmentActivity) {
    logScreenView("Hotspot Map", "PR_Hotspot_Map")
  }

  override fun bookmarkArticle(item: MyLibraryItem?) = Unit

  override fun hideLoading() = Unit

  override fun trackShare(content: ReaderEventSink.ShareContentType, title: String) {
    val bundle = Bundle().apply {
      putString("content", content.name)
      putString("title", title)
    }
    eventSender.logEvent("PR_Shared", bundle)
  }

  override fun openNotifications(context: FragmentActivity) {
    logScreenView("screen_expired_free_trial")
  }

  override fun launchSubscribe(context: Activity, article: Article) {
    // The comments-list screen name embeds the article slug, for example "Comments list for
    // <slug>".
    logScreenView("Comments list for ${article.slug}", "PR_Comments")
  }

  override fun openDradaVo(newspaper: Publication) {
    val bundle = Bundle().apply {
      putString("title", newspaper.resolvedCid)
    }
    eventSender.logEvent("PR_Favorite_Added", bundle)
  }

  override fun showError() {
    logScreenView("screen_auth_sign_up")
  }

  override fun showToast(section: String) {
    logScreenView("Section - $section", "PR_Settings")
  }

  override fun openAccount(article: Article) = Unit

  override fun shareIssue(newspaper: Publication?) {
    val bundle = Bundle().apply {
      // A null newspaper, or a null type, yields empty strings for these three content keys rather
      // than omitting them.
      putString("content_id", newspaper?.cid ?: "")
      putString("content_name", newspaper?.resolvedCid ?: "")
      putString("content_category", newspaper?.type?.analyticsName ?: "")
    }
    eventSender.logEvent("view_item_list", bundle)
  }

  override fun closeReader() = Unit

  override fun openWelcome(context: FragmentActivity) {
    logScreenView("screen_welcome")
  }

  override fun openArticleWindow(context: Activity, newspaper: MyLibraryItem) {
    logScreenView(newspaper.getIssue().slug, "PR_Issue_Flow")
  }

  override fun finishOnboarding() {
    logScreenView("Accounts", "PR_Accounts")
  }

  override fun startPurchase(
    item: ReaderEventSink.PurchaseItem,
    cmsItem: Publication?
  ) {
    // Carries the price, currency, quantity and value fields; completePurchase sends the same item
    // and content keys without them.
    val bundle = Bundle().apply {
      putString("item_id", item.itemId)
      putString("item_name", item.itemName)
      putString("item_category", item.itemCategory.value)
      putDouble("price", item.price)
      putString("currency", item.currency)
      putInt("quantity", item.quantity)
      putDouble("value", item.value)
      putString("content_id", cmsItem?.cid ?: "")
      putString("content_name", cmsItem?.resolvedCid ?: "")
      putString("content_category", cmsItem?.type?.analyticsName ?: "")
    }
    eventSender.logEvent("add_to_cart", bundle)
  }

  override fun openExternalLink(context: Activity, term: String) {
    val bundle = Bundle().apply {
      putString("term", term)
    }
    eventSender.logEvent("PR_Search_Activated", bundle)
  }

  override fun refreshLibrary() = Unit

  override fun completePurchase(
    item: ReaderEventSink.PurchaseItem,
    cmsItem: Publication?
  ) {
    // Same item and content keys as startPurchase but with no pricing fields; a null cmsItem
    // produces empty content strings.
    val bundle = Bundle().apply {
      putString("item_id", item.itemId)
      putString("item_name", item.itemName)
      putString("item_category", item.itemCategory.value)
      putString("content_id", cmsItem?.cid ?: "")
      putString("content_name", cmsItem?.resolvedCid ?: "")
      putString("content_category", cmsItem?.type?.analyticsName ?: "")
    }
    eventSender.logEvent("view_item", bundle)
  }

  override fun saveUserPreference(key: String, value: String) {
    // Passes key and value straight to the static ReaderEventSink function without building a
    // Bundle.
    ReaderEventSink.trackScreenTransition(key, value)
  }

  override fun attachMainScreen(context: Main) {
    logScreenView("screen_auth_sign_in")
  }

  override fun showDialog(context: Activity, type: String, term: String) {
    val bundle = Bundle().apply {
      putString("type", type)
      putString("name", term)
    }
    eventSender.logEvent("PR_Search_Dropdown_Clicked", bundle)
  }

  override fun trackEntry(
    fromBookmarks: Boolean,
    productId: String,
    productType: String,
    method: ReaderEventSink.EntryPoint
  ) {
    // Sends productId, productType and method to the static trackContentOpened.
    ReaderEventSink.trackContentOpened(productId, productType, method)
  }

  override fun showArticle(item: MyLibraryItem?) = Unit

  override fun openIssueView(context: Activity, newspaper: Publication) {
    // Embeds resolvedCid into a "Listen to ..." screen name with class "PR_Listen".
    logScreenView("Listen to ${newspaper.resolvedCid}", "PR_Listen")
  }

  override fun openIssueFromFragment(context: FragmentActivity, newspaper: Publication) {
    logScreenView("Order ${newspaper.resolvedCid}", "PR_Issue_Order")
  }

  /**
   * Inner so that logEvent can read the outer tracker's userProperties each time it is called.
   */
  inner class EventSender {

    fun logEvent(name: String, params: Bundle?) {
      // The map is seeded from namedPair(name), and later puts overwrite any entry with the same
      // key.
      val comScoreParams = mutableMapOf(namedPair(name))

      if (params != null) {
        // Each Bundle value is converted with toString, so an Int becomes digits and a null
        // becomes "null". Because userProperties is added after this loop, a Bundle key named
        // "userid" would be replaced by the stored user ID.
        params.keySet()?.forEach { key ->
          comScoreParams[key] = (params[key] as Any?).toString()
        }
      }

      // Add userProperties to the event parameters
      comScoreParams.putAll(userProperties)

      // Log to comScore
      Analytics.notifyHiddenEvent(comScoreParams)
    }
  }

}
