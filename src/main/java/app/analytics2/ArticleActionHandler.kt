/*
 * Implements the reader event sink so that only showArticle and showIssueDetails produce analytics
 * events, while most other callbacks have empty bodies. Each of those two loads the analytics
 * config, checks its own tracking flag, then has the event service build an event from the library
 * item and send it. No state is kept between calls beyond the two injected collaborators, so a
 * flag change takes effect on the next tracked callback.
 */
package app.analytics2

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import app.analytics3.ReaderEventSink
import app.dradavo.MyLibraryItem
import model.Article
import com.evsanor.android.NewspaperView
import com.evsanor.android.core.Service
import com.evsanor.android.core.catalog.Publication
import com.evsanor.android.oem.Main
import com.evsanor.android.reading.nativeflow.model.Collection

/**
 * config is read on each tracked callback for the enable flags; service both creates and sends the
 * events.
 */
class ArticleActionHandler(
    private val config: AnalyticsConfigRepository,
    private val service: ArticleEventService
) : ReaderEventSink {

  /**
   * Empty overrides like this one accept the callback and do nothing, so calling them produces no
   * analytics.
   */
  override fun attachNewspaperView(context: NewspaperView, newspaper: MyLibraryItem) {}

  override fun reloadContent() {}

  override fun openSettingsFragment(context: FragmentActivity) {}

  override fun openProfile(context: FragmentActivity) {}

  override fun openExternalLink(context: Activity, term: String) {}

  override fun openContentSection(
    context: FragmentActivity,
    term: String,
    contextName: ReaderEventSink.ContentSection
  ) {
  }

  override fun openAccount(context: FragmentActivity) {}

  override fun openDradaVo(newspaper: Publication) {}

  override fun showCatalogItem(newspaper: Publication) {}

  override fun openHome(context: FragmentActivity) {}

  override fun openIssueFromFragment(context: FragmentActivity, newspaper: Publication) {}

  override fun openIssueView(context: Activity, newspaper: Publication) {}

  override fun openArticleWindow(context: Activity, newspaper: MyLibraryItem) {}

  // Sends a download event when download tracking is enabled.
  override fun showArticle(item: MyLibraryItem) {
    // The empty error handler means a failed config load sends nothing and reports nothing; the
    // event goes out only from the success callback.
    config.loadConfig().subscribe({ config ->
      when (config.downloadTrackEnable) {
        // The event type is the literal "download", built from the item being shown.
        true -> service.send(
          service.createEvent(item, "download")
        )
        else -> {}
      }
    }, {})
  }

  // Sends a read event with the current page when read tracking is enabled.
  override fun showIssueDetails(issue: MyLibraryItem?) {
    // Config is loaded anew on each call, so repeated calls each start their own load and check.
    config.loadConfig().subscribe({ config ->
      when (config.readTrackEnable) {
        true -> {
          // A null issue sends nothing even when read tracking is on.
          if (issue != null) {
            val currentPage = issue.currentPage
            val event = service.createEvent(issue, "read")
            // The page is attached as its decimal text before sending, so page 7 becomes "7".
            event.withValue(currentPage.toString())
            service.send(event)
          }
        }
        else -> {}
      }
    }, {})
  }

  override fun showArticleError() {}

  override fun setArticle(item: MyLibraryItem?) {}

  override fun setItemFavorite(newspaper: Publication, isFavorite: Boolean) {}

  override fun shareIssue(issue: Publication?) {}

  // Falls back to the interface's default implementation.
  override fun saveUserPreference(key: String, value: String) {
    super.saveUserPreference(key, value)
  }

  override fun openSearch(context: FragmentActivity) {}

  override fun openCopy(context: FragmentActivity) {}

  override fun openArchive(context: FragmentActivity) {}

  override fun openShare(context: FragmentActivity) {}

  override fun finishOnboarding() {}

  override fun openFragmentWithTag(context: FragmentActivity, path: String) {}

  override fun showSplash() {}

  override fun dismissDialog() {}

  override fun openPaywall(context: FragmentActivity) {}

  override fun showMessage(from: String, to: String) {}

  override fun resetState() {}

  override fun trackEntry(
    success: Boolean,
    to: String,
    from: String,
    flowType: ReaderEventSink.EntryPoint
  ) {
  }

  /**
   * Download events come from showArticle, not from this callback, which ignores its arguments.
   */
  override fun trackDownload(to: String, from: String, flowType: ReaderEventSink.EntryPoint) {}

  override fun launchLogin(context: Activity, article: Article) {}

  override fun enableScreenLock() {}

  override fun openService(service: Service, method: String) {}

  override fun trackCopy(copy: String) {}

  override fun trackSelection(selection: String) {}

  override fun completePurchase(item: ReaderEventSink.PurchaseItem, newspaper: Publication?) {}

  override fun setFlag(permission: String, granted: Boolean) {}

  override fun openCollection(context: FragmentActivity, collection: Collection) {}

  override fun onArticleAdded(article: Article) {}

  override fun trackSection(section: String) {}

  override fun openNotifications(context: FragmentActivity) {}

  override fun attachMainScreen(context: Main) {}

  override fun launchSubscribe(context: Activity, article: Article) {}

  override fun showConfirmation(
    navigationType: String,
    direction: String,
    article: Article,
    nextArticle: Article?,
    animated: Boolean
  ) {
  }

  override fun setOfflineMode(enabled: Boolean) {}

  override fun closeReader() {}

  override fun setTabIndex(index: Int) {}

  override fun setNotificationsEnabled(enabled: Boolean) {}

  override fun trackMethod(method: String) {}

  override fun refreshHome() {}

  override fun hideToolbar() {}

  override fun hideKeyboard() {}

  override fun showDialog(context: Activity, type: String, term: String) {}

  override fun clearCache() {}

  /**
   * Purchase details received here are not passed to the event service.
   */
  override fun trackPurchase(
    issueCid: String,
    issueDate: String,
    to: String,
    from: String
  ) {
  }

  override fun onPermissionResult(action: ReaderEventSink.PermissionResult) {}

  override fun trackPromo(
    card: ReaderEventSink.PromoType,
    action: ReaderEventSink.DialogAction,
    context: ReaderEventSink.HomeTab
  ) {
  }

  override fun showOfflineMessage() {}

  override fun hideProgress() {}

  override fun trackShare(content: ReaderEventSink.ShareContentType, title: String) {}

  override fun trackPrice(amount: Double, currency: String) {}

  override fun startPurchase(item: ReaderEventSink.PurchaseItem, newspaper: Publication?) {}

  override fun showError() {}
}
