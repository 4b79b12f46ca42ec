/*
 * Turns callbacks from the reader, dialog and settings interfaces into single text lines written
 * through Logger under the "Analytics" tag. Each method writes one event line and returns nothing.
 * Most lines are a fixed event name, some followed by values taken from the method's arguments.
 * The only outside state read is the injected controller's sponsor model, used by the two
 * sponsor-tap methods. Purchase and item-list methods take content id, name and category from an
 * optional Publication, with placeholder text for each missing field.
 */
package app.analytics3

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import model.Article
import app.mirovik.MirovikController
import app.dradavo.MyLibraryItem
import logging.Logger
import com.evsanor.android.NewspaperView
import com.evsanor.android.core.Service
import com.evsanor.android.core.catalog.Publication
import com.evsanor.android.oem.Main
import com.evsanor.android.reading.nativeflow.model.Collection

/**
 * One instance serves as ReaderEventSink, DialogHost and SettingsView at once, so every caller of
 * those three interfaces reaches the same logging methods. Members without override exist only on
 * this class and need a reference typed as AnalyticsTracker.
 */
class AnalyticsTracker(
    @JvmField val mirovikController: MirovikController
) : ReaderEventSink, DialogHost,
    SettingsView {


    /**
     * Takes the line's suffix from newspaper.getIssue().name. The NewspaperView argument plays no
     * part in the output.
     */
    override fun attachNewspaperView(
        context: NewspaperView,
        newspaper: MyLibraryItem
    ) {
        // The tag is set in its own call right before log. Most methods below repeat this two-call
        // pair, while a few pass tag and text together through logWithTag.
        Logger.setTag("Analytics")
        Logger.log("screen_PR_Replica ${newspaper.getIssue().name}")
    }


    override fun showAccount() {
        Logger.setTag("Analytics")
        Logger.log("PR_Search_Publication_Tab_Click")
    }

    override fun showError() {
        Logger.setTag("Analytics")
        Logger.log("screen_auth_sign_up")
    }

    override fun showProgress() {
        Logger.setTag("Analytics")
        Logger.log("PR_Search_Interest_SeeAll_Click")
    }

    /**
     * The activity argument is not used, so every call writes the same screen name.
     */
    override fun openCopy(context: FragmentActivity) {
        Logger.setTag("Analytics")
        Logger.log("screen_PR_Hotspot_Map")
    }

    /**
     * Joins both language values with " to ", so from="en", to="fr" writes "PR_Translate en to
     * fr".
     */
    override fun showMessage(from: String, to: String) {
        Logger.setTag("Analytics")
        Logger.log("PR_Translate $from to $to")
    }

    /**
     * This overload is not part of any interface. Kotlin picks it over the two-argument override
     * by argument count, and it can only be called on an AnalyticsTracker reference.
     */
    fun showMessage(section: String) {
        Logger.setTag("Analytics")
        Logger.log("screen_PR_Settings $section")
    }

    override fun openPaywall(context: FragmentActivity) {
        Logger.setTag("Analytics")
        Logger.log("screen_explore_supplement_screen")
    }

    /**
     * Reads the sponsor model on every call, so the line reflects whatever hotspot and industry it
     * holds at that moment.
     */
    override fun dismissDialog(listPosition: Int, title: String) {
        // orEmpty turns null into "", then ifEmpty turns "" into "0", so both a missing and an
        // empty value log as 0. Example: hotspotId null and industry "retail" give hotspotId=0,
        // industry=retail.
        val hotspotId = mirovikController.sponsorModel.hotspotId.orEmpty().ifEmpty { "0" }
        val industry = mirovikController.sponsorModel.industry.orEmpty().ifEmpty { "0" }
        Logger.setTag("Analytics")
        Logger.log(
            buildString {
                // Traced: title "Intro", listPosition 2, hotspotId null, industry "retail" gives
                // "PR_SponsorPDF_tap_WelcomeMessage for Intro, listPosition=2, hotspotId=0,
                // industry=retail " with a trailing space.
                append("PR_SponsorPDF_tap_WelcomeMessage")
                append(" for $title")
                append(", listPosition=$listPosition")
                append(", hotspotId=$hotspotId")
                append(", industry=$industry")
                // This appended space is the last character of the logged line.
                append(' ')
            }
        )
    }

    /**
     * Sets the tag and writes the text in one call, not as the setTag/log pair.
     */
    override fun hideProgress() {
        Logger.logWithTag("Analytics", "PR_Search_BookSeeAllClick")
    }

    override fun showToast(copy: String) {
        Logger.setTag("Analytics")
        Logger.log("PR_UI_SubscribeToReadButton $copy")
    }

    /**
     * None of the four arguments appear in the output; every call writes the same event name.
     */
    override fun trackEntry(
        autoTranslationOn: Boolean,
        to: String,
        from: String,
        flowType: ReaderEventSink.EntryPoint
    ) {
        Logger.setTag("Analytics")
        Logger.log("PR_Auto_Translation_Pair")
    }

    /**
     * Each field falls back on its own. A null publication gives "view_item_list <NO CONTENT_ID>
     * <NO CONTENT_NAME> <NO CONTENT_CATEGORY>", and a publication with a null cid replaces only
     * the first field.
     */
    override fun shareIssue(newspaper: Publication?) {
        Logger.setTag("Analytics")
        val contentId = newspaper?.cid ?: "<NO CONTENT_ID>"
        val contentName = newspaper?.resolvedCid ?: "<NO CONTENT_NAME>"
        // The category placeholder is used when either the publication or its type is null.
        val contentCategory = newspaper?.type?.analyticsName ?: "<NO CONTENT_CATEGORY>"
        Logger.log("view_item_list $contentId $contentName $contentCategory")
    }

    override fun showSavedMessage() {
        Logger.setTag("Analytics")
        Logger.log("PR_Search_Publication_SeeAll_Click")
    }

    /**
     * Writes the favorite-removed event keyed by resolvedCid. trackFavoriteAdded writes the
     * matching added event in the same format.
     */
    override fun showCatalogItem(newspaper: Publication) {
        Logger.setTag("Analytics")
        Logger.log("PR_Favorite_Removed ${newspaper.resolvedCid}")
    }

    /**
     * Not an interface member, so only code holding an AnalyticsTracker can log additions.
     */
    fun trackFavoriteAdded(newspaper: Publication) {
        Logger.setTag("Analytics")
        Logger.log("PR_Favorite_Added ${newspaper.resolvedCid}")
    }

    /**
     * Field order is id, name, category value, price, currency, quantity, value, then the three
     * content fields, all separated by single spaces.
     */
    override fun startPurchase(item: ReaderEventSink.PurchaseItem, publication: Publication?) {
        Logger.setTag("Analytics")
        val contentId = publication?.cid ?: "<NO CONTENT_ID>"
        val contentName = publication?.resolvedCid ?: "<NO CONTENT_NAME>"
        val contentCategory = publication?.type?.analyticsName ?: "<NO CONTENT_CATEGORY>"
        // "%.2f" rounds to two decimals using the default locale, so 4.5 prints 4.50 and 4.999
        // prints 5.00. Locales with a decimal comma print 4,50 instead.
        Logger.log("add_to_cart ${item.itemId} ${item.itemName} ${item.itemCategory.value} ${"%.2f".format(item.price)} ${item.currency} ${item.quantity} ${"%.2f".format(item.value)} $contentId $contentName $contentCategory")
    }

    /**
     * Uses the same content lookup and placeholders as startPurchase, but the line leaves out
     * price, currency, quantity and value.
     */
    override fun completePurchase(item: ReaderEventSink.PurchaseItem, publication: Publication?) {
        Logger.setTag("Analytics")
        val contentId = publication?.cid ?: "<NO CONTENT_ID>"
        val contentName = publication?.resolvedCid ?: "<NO CONTENT_NAME>"
        val contentCategory = publication?.type?.analyticsName ?: "<NO CONTENT_CATEGORY>"
        Logger.log("view_item ${item.itemId} ${item.itemName} ${item.itemCategory.value} $contentId $contentName $contentCategory")
    }

    /**
     * Each of the three arguments is written through its value property, in the order card,
     * action, context.
     */
    override fun trackPromo(
        card: ReaderEventSink.PromoType,
        action: ReaderEventSink.DialogAction,
        context: ReaderEventSink.HomeTab
    ) {
        Logger.setTag("Analytics")
        Logger.log("PR_Banner ${card.value} ${action.value} ${context.value}")
    }

    /**
     * Example: price 12.5 with currency "EUR" writes "ecommerce_purchase 12.50 EUR".
     */
    override fun trackPrice(price: Double, currency: String) {
        Logger.setTag("Analytics")
        Logger.log("ecommerce_purchase ${"%.2f".format(price)} $currency")
    }

    override fun trackDownload(to: String, from: String, flowType: ReaderEventSink.EntryPoint) {
        Logger.setTag("Analytics")
        Logger.log("PR_Auto_Translation_Pair_Remove")
    }

    override fun showThemes() {
        Logger.setTag("Analytics")
        Logger.log("PR_Search_Results")
    }

    /**
     * Only navigationType and direction reach the log. The two articles and isFollowing are not
     * used.
     */
    override fun showConfirmation(
        navigationType: String,
        direction: String,
        article: Article,
        nextItem: Article?,
        isFollowing: Boolean
    ) {
        Logger.setTag("Analytics")
        Logger.log("storiesNavigation $navigationType $direction")
    }

    override fun saveUserPreference(contentId: String, contentName: String) {
        Logger.setTag("Analytics")
        Logger.log("PR_Payment_Restore $contentId $contentName")
    }

    override fun finishOnboarding() {
        Logger.setTag("Analytics")
        Logger.log("screen_PR_Accounts")
    }

    /**
     * The argument may be null and is never read, so the line is the same constant either way.
     */
    override fun bookmarkArticle(myLibraryItem: MyLibraryItem?) {
        Logger.setTag("Analytics")
        Logger.log("trackReplicaPage")
    }

    /**
     * Interpolating content uses the type's toString, not a value property as trackPromo does, so
     * the text depends on how ShareContentType renders itself.
     */
    override fun trackShare(
        content: ReaderEventSink.ShareContentType,
        title: String
    ) {
        Logger.setTag("Analytics")
        Logger.log("PR_Shared $content $title")
    }

    override fun resetState() {
        Logger.setTag("Analytics")
        Logger.log("PR_Threshold_10articlesFeed")
    }

    override fun showSplash() {
        Logger.setTag("Analytics")
        Logger.log("app_opened")
    }

    override fun reloadContent() {
        Logger.setTag("Analytics")
        Logger.log("PR_All_Payment_Options")
    }

    fun openDownloaded(context: FragmentActivity) {
        Logger.setTag("Analytics")
        Logger.log("screen_PR_Downloaded")
    }

    override fun openCollection(
        context: FragmentActivity,
        collection: Collection
    ) {
        Logger.setTag("Analytics")
        Logger.log("screen_PR_Bookmarks ${collection.name}")
    }

    /**
     * fromWidget=false is a fixed part of the text, not taken from any argument.
     */
    override fun launchLogin(context: Activity, article: Article) {
        Logger.setTag("Analytics")
        Logger.log("screen_PR_Article_Text ${article.title} fromWidget=false")
    }

    override fun setTitle(method: String) {
        Logger.setTag("Analytics")
        Logger.log("event_sign_up  method=$method")
    }

    override fun openAccount(article: Article) {
        Logger.setTag("Analytics")
        Logger.log("PR_Bookmark_Changed added for ${article.title}")
    }

    override fun hideToolbar() {
        Logger.setTag("Analytics")
        Logger.log("PR_Threshold_30articlesFeed")
    }

    override fun openFragmentWithTag(context: FragmentActivity, path: String) {
        Logger.setTag("Analytics")
        Logger.log("screen_PR_Catalog $path")
    }

    override fun showOfflineMessage() {
        Logger.setTag("Analytics")
        Logger.log("PR_BundleSubscriptionPurchased")
    }

    override fun showNotice(selection: String) {
        Logger.setTag("Analytics")
        Logger.log("PR_Main_Menu $selection")
    }

    override fun openArticleFragment(context: FragmentActivity) {
        Logger.setTag("Analytics")
        Logger.log("screen_home_latest_news")
    }

    /**
     * Writes the publication's resolvedCid followed by the flag as true or false.
     */
    override fun setItemFavorite(newspaper: Publication, flag: Boolean) {
        Logger.setTag("Analytics")
        Logger.log("PR_AutoDownload_Switched ${newspaper.resolvedCid} $flag")
    }

    override fun launchSubscribe(context: Activity, article: Article) {
        Logger.setTag("Analytics")
        Logger.log("screen_PR_Comments ${article.title}")
    }

    /**
     * Builds the same line as dismissDialog(Int, String) except for the Carousel prefix, including
     * the "0" fallbacks and the trailing space. A format change should be made in both methods.
     */
    override fun showDialog(activity: Activity, listPosition: Int, title: String) {
        val hotspotId = mirovikController.sponsorModel.hotspotId.orEmpty().ifEmpty { "0" }
        val industry = mirovikController.sponsorModel.industry.orEmpty().ifEmpty { "0" }
        Logger.setTag("Analytics")
        Logger.log(
            buildString {
                append("PR_SponsorPDF_tap_Carousel")
                append(" for $title")
                append(", listPosition=$listPosition")
                append(", hotspotId=$hotspotId")
                append(", industry=$industry")
                append(' ')
            }
        )
    }

    /**
     * The Boolean is written as the literal text true or false after the event name.
     */
    override fun setNightMode(nightModeEnabled: Boolean) {
        Logger.setTag("Analytics")
        Logger.log("PR_Search_Article_Click $nightModeEnabled")
    }

    override fun setAutoDownload(autoDownload: Boolean) {
        // Writes tag and text in a single call, with the flag appended.
        Logger.logWithTag("Analytics", "PR_SearchBookClick $autoDownload")
    }

    override fun hideKeyboard() {
        Logger.setTag("Analytics")
        Logger.log("PR_SingleIssuePurchased")
    }

    override fun clearCache() {
    }

    override fun onSave() {
        Logger.setTag("Analytics")
        Logger.log("event_PR_Signin_Form")
    }

    override fun showNetworkError() {
        Logger.logWithTag("Analytics", "PR_SearchBookTabClick")
    }

    /**
     * Appends the permission name and its new value, for example "PR_Email_Permission marketing
     * true".
     */
    override fun setFlag(permission: String, newFlagValue: Boolean) {
        Logger.setTag("Analytics")
        Logger.log("PR_Email_Permission $permission $newFlagValue")
    }

    override fun onCancel() {
        Logger.setTag("Analytics")
        Logger.log("PR_Search_Interest_Tab_Click")
    }

    /**
     * Not an override, so only code that holds an AnalyticsTracker can trigger this event.
     */
    fun onCancel2() {
        Logger.setTag("Analytics")
        Logger.log("PR_Search_Article_Tab_Click")
    }

    fun shareIssue(item: MyLibraryItem) {
    }

    fun trackIssue(myLibraryItem: MyLibraryItem?) {
    }

    override fun openNotifications(context: FragmentActivity) {
        Logger.setTag("Analytics")
        Logger.log("screen_expired_free_trial")
    }

    override fun setOfflineMode(enabled: Boolean) {
        Logger.setTag("Analytics")
        Logger.log("PR_Auto_Translated_On")
    }

    /**
     * The deleted flag is not written, so successful and failed deletions log the same line.
     */
    fun trackAccountDelete(deleted: Boolean) {
        Logger.setTag("Analytics")
        Logger.log("PR_Account_Delete")
    }

    override fun enableScreenLock() {
        Logger.setTag("Analytics")
        Logger.log("PR_PremiumSubscriptionPurchased")
    }

    /**
     * A no-argument overload separate from dismissDialog(Int, String); the sponsor model is not
     * read here.
     */
    override fun dismissDialog() {
        Logger.setTag("Analytics")
        Logger.log("PR_TrialSubscriptionStarted")
    }

    /**
     * Chosen over the other showDialog overload because its second parameter is a String rather
     * than an Int; it writes type then term.
     */
    override fun showDialog(context: Activity, type: String, term: String) {
        Logger.setTag("Analytics")
        Logger.log("PR_Search_Dropdown_Clicked $type $term")
    }

    override fun showLoading2() {
        Logger.setTag("Analytics")
        Logger.log("PR_SourceAndFeed")
    }

    override fun setNotificationsEnabled(enabled: Boolean) {
        Logger.setTag("Analytics")
        Logger.log("PR_Search_Interest_Click $enabled")
    }

    override fun openExternalLink(context: Activity, term: String) {
        Logger.setTag("Analytics")
        Logger.log("PR_Search_Activated $term")
    }

    /**
     * Not an interface member, like onCancel2 and openPublicationDetails.
     */
    fun onFilter() {
        Logger.setTag("Analytics")
        Logger.log("PR_Search_Article_SeeAll_Click")
    }

    override fun onReset() {
        Logger.setTag("Analytics")
        Logger.log("PR_Threshold_10issuesopen")
    }

    override fun openProfile(context: FragmentActivity) {
        Logger.setTag("Analytics")
        Logger.log("screen_home_latest_issues")
    }

    override fun refreshHome() {
        Logger.setTag("Analytics")
        Logger.log("event_PR_Signup_Form")
    }

    override fun openSettingsFragment(context: FragmentActivity) {
        Logger.setTag("Analytics")
        Logger.log("screen_splash")
    }

    /**
     * The activity argument is ignored; the line is a fixed screen name.
     */
    fun openPublicationDetails(context: FragmentActivity) {
        Logger.setTag("Analytics")
        Logger.log("screen_explore_publication_details")
    }

    override fun setSyncEnabled(enabled: Boolean) {
        Logger.setTag("Analytics")
        Logger.log("PR_Search_Publication_Click $enabled")
    }

    override fun openIssueFromFragment(context: FragmentActivity, newspaper: Publication) {
        Logger.setTag("Analytics")
        Logger.log("screen_PR_Issue_Order ${newspaper.resolvedCid}")
    }

    override fun showHelp() {
        Logger.setTag("Analytics")
        Logger.log("PR_Search_History_Term_Click")
    }

    /**
     * None of the four arguments are written; the event name alone is logged.
     */
    override fun trackPurchase(
        issueCid: String,
        issueDate: String,
        to: String,
        from: String
    ) {
        Logger.setTag("Analytics")
        Logger.log("PR_Translated_Issue")
    }

    override fun openIssueView(context: Activity, newspaper: Publication) {
        Logger.setTag("Analytics")
        Logger.log("screen_PR_Listen ${newspaper.resolvedCid}")
    }

    override fun openService(service: Service, method: String) {
        Logger.setTag("Analytics")
        Logger.log("event_login method=$method")
    }

    /**
     * contextName is written through its toString, after the literal word "on".
     */
    override fun openContentSection(
        context: FragmentActivity,
        term: String,
        contextName: ReaderEventSink.ContentSection
    ) {
        Logger.setTag("Analytics")
        Logger.log("screen_PR_Search $term on $contextName")
    }

    /**
     * The Int is labelled age in the text, so tag=3 writes "PR_Issue_Date_Changed age=3".
     */
    override fun setTabIndex(tag: Int) {
        Logger.setTag("Analytics")
        Logger.log("PR_Issue_Date_Changed age=$tag")
    }

    override fun attachMainScreen(context: Main) {
        Logger.setTag("Analytics")
        Logger.log("screen_auth_sign_in")
    }

    override fun openHome(context: FragmentActivity) {
        Logger.setTag("Analytics")
        Logger.log("screen_welcome")
    }

    /**
     * The permission result is not part of the line.
     */
    override fun onPermissionResult(action: ReaderEventSink.PermissionResult) {
        Logger.setTag("Analytics")
        Logger.log("PR_Auto_Translation_Pair_PopUp")
    }

    /**
     * Writes size then isLimit, for example 18 and true give "PR_Search_Article_Loaded 18 true".
     */
    override fun setFontSize(size: Int, isLimit: Boolean) {
        Logger.setTag("Analytics")
        Logger.log("PR_Search_Article_Loaded $size $isLimit")
    }

    /**
     * Takes the issue name the same way attachNewspaperView does, through getIssue().name.
     */
    override fun openArticleWindow(context: Activity, newspaper: MyLibraryItem) {
        Logger.setTag("Analytics")
        Logger.log("screen_PR_Issue_Flow ${newspaper.getIssue().name}")
    }

    override fun openArchive(context: FragmentActivity) {
        Logger.setTag("Analytics")
        Logger.log("screen_free_trial")
    }

    // Events the tracker has no line of its own for: each is logged under its method name, with
    // its arguments after it.

    override fun showArticle(article: MyLibraryItem?) {
        Logger.setTag("Analytics")
        Logger.log("showArticle")
    }

    override fun openShare(fragment: FragmentActivity) {
        Logger.setTag("Analytics")
        Logger.log("openShare")
    }

    override fun openSection(fragment: FragmentActivity) {
        Logger.setTag("Analytics")
        Logger.log("openSection")
    }

    /**
     * One of the few methods in this group that adds an argument, the publication's resolvedCid.
     */
    override fun openDradaVo(publication: Publication) {
        Logger.setTag("Analytics")
        Logger.log("openDradaVo ${publication.resolvedCid}")
    }

    override fun openScreen(fragment: FragmentActivity) {
        Logger.setTag("Analytics")
        Logger.log("openScreen")
    }

    override fun updateScreen(fragment: FragmentActivity) {
        Logger.setTag("Analytics")
        Logger.log("updateScreen")
    }

    override fun closeReader() {
        Logger.setTag("Analytics")
        Logger.log("closeReader")
    }

    /**
     * Appends the flag as true or false after the method name.
     */
    override fun setNotificationsEnabled2(enabled: Boolean) {
        Logger.setTag("Analytics")
        Logger.log("setNotificationsEnabled2 $enabled")
    }

    /**
     * Writes the caller's text exactly as given, with no event prefix, so the caller supplies the
     * whole event line.
     */
    override fun trackEvent(name: String) {
        Logger.setTag("Analytics")
        Logger.log(name)
    }

    override fun showProgress2() {
        Logger.setTag("Analytics")
        Logger.log("showProgress2")
    }

    override fun showIssueDetails(item: MyLibraryItem) {
        Logger.setTag("Analytics")
        Logger.log("showIssueDetails")
    }

    override fun openLibrary(fragment: FragmentActivity) {
        Logger.setTag("Analytics")
        Logger.log("openLibrary")
    }

    /**
     * The url is appended unchanged after "openUrl ".
     */
    override fun openUrl(url: String) {
        Logger.setTag("Analytics")
        Logger.log("openUrl $url")
    }

    override fun openCatalog(activity: Activity, item: MyLibraryItem) {
        Logger.setTag("Analytics")
        Logger.log("openCatalog")
    }

    /**
     * Takes no arguments and writes only its method name.
     */
    override fun openSectionDefault() {
        Logger.setTag("Analytics")
        Logger.log("openSectionDefault")
    }
}
