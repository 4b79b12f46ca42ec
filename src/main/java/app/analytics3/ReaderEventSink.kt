/*
 * Declares the contract that a reader analytics sink implements: methods for reader, navigation,
 * purchase and tracking events, plus the enums and value types those calls carry. Any concrete
 * sink must implement the abstract methods. The methods with empty default bodies let a sink
 * override only the events it reports. By default trackArticleView forwards to launchLogin. The
 * companion object and the extension functions at the end have empty bodies, so calling them
 * records nothing. PurchaseItem carries a purchase's details, with quantity fixed at one in its
 * hash and text forms.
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

interface ReaderEventSink
{
    fun showArticle(article: MyLibraryItem?);
    fun openArticleWindow(activity: Activity, article: MyLibraryItem);
    fun hideKeyboard();
    fun openExternalLink(activity: Activity, link: String);
    fun openShare(fragment: FragmentActivity);
    fun openIssueView(activity: Activity, publication: Publication);
    fun dismissDialog();
    fun showDialog(activity: Activity, title: String, message: String);
    fun shareIssue(publication: Publication?);
    fun bookmarkArticle(article: MyLibraryItem?);
    fun setItemFavorite(publication: Publication, favorite: Boolean);
    fun openAccount(article: Article);
    fun openService(service: Service, source: String);
    fun launchSubscribe(activity: Activity, article: Article);
    fun launchLogin(activity: Activity, article: Article);
    fun openDradaVo(publication: Publication);
    fun openFragmentWithTag(fragment: FragmentActivity, tag: String);
    fun openProfile(fragment: FragmentActivity);
    fun openContentSection(fragment: FragmentActivity, article: String, contentSection: ContentSection);
    fun openCollection(fragment: FragmentActivity, collection: Collection);
    fun openPaywall(fragment: FragmentActivity);
    fun showToast(message: String);
    fun openNotifications(fragment: FragmentActivity);
    fun closeReader();
    fun setOfflineMode(offline: Boolean);
    fun onPermissionResult(permissionResult: PermissionResult);
    fun startPurchase(purchaseItem: PurchaseItem, publication: Publication?);
    fun enableScreenLock();
    fun setFlag(name: String, value: Boolean);
    // The promotion, the reader's response to its dialog and the home tab are passed as three
    // separate enums, each with its own value string.
    fun trackPromo(promotionType: PromoType, dialogAction: DialogAction, home: HomeTab);
    fun setTitle(title: String);
    fun saveUserPreference(key: String, value: String);
    fun clearCache();
    fun finishOnboarding();
    fun showNotice(message: String);
    fun showSplash();
    fun showOfflineMessage();
    fun showMessage(title: String, message: String);
    fun completePurchase(purchaseItem: PurchaseItem, publication: Publication?);
    fun openIssueFromFragment(fragment: FragmentActivity, publication: Publication);
    fun trackPrice(price: Double, currency: String);
    fun trackDownload(contentId: String, contentName: String, entryPoint: EntryPoint);
    fun setTabIndex(index: Int);
    fun trackShare(type: ShareContentType, name: String);
    fun showCatalogItem(publication: Publication);
    fun showIssueDetails(item: MyLibraryItem);
    fun showConfirmation(title: String, message: String, article: Article, otherArticle: Article?, confirmed: Boolean);
    fun showError();
    fun trackPurchase(itemId: String, itemName: String, itemCategory: String, currency: String);
    fun reloadContent();
    fun attachNewspaperView(view: NewspaperView, issue: MyLibraryItem);
    fun refreshHome();
    fun attachMainScreen(main: Main);
    // flowType is typed as EntryPoint, while entryPoint and previousEntryPoint are free strings.
    fun trackEntry(isNew: Boolean, entryPoint: String, previousEntryPoint: String, flowType: EntryPoint);
    fun openSettingsFragment(fragment: FragmentActivity);
    fun openArchive(fragment: FragmentActivity);
    fun openUrl(url: String);

    // Events only some trackers report: the others ignore them (AnalyticsTracker sends some of
    // them to its own endpoint).
    // Screens and states the first tracker (app.analytics.AnalyticsTracker) does not report.
    fun openArticleFragment(fragment: FragmentActivity) {}
    fun openHome(orderState:FragmentActivity) {}
    fun openCopy(fragment: FragmentActivity) {}
    fun openSection(fragment: FragmentActivity) {}
    fun openScreen(fragment: FragmentActivity) {}
    fun updateScreen(fragment: FragmentActivity) {}
    fun setNotificationsEnabled2(enabled: Boolean) {}
    fun showLoading2() {}
    fun resetState() {}
    fun trackEvent(name: String) {}
    fun hideToolbar() {}
    fun showProgress2() {}
    fun openLibrary(fragment: FragmentActivity) {}
    fun openCatalog(activity: Activity, item: MyLibraryItem) {}
    fun showAccount() {}
    // Screen and progress events of the first trackers (sent by AnalyticsTracker as screen views).
    fun openActivity(context: FragmentActivity) {}
    fun openStartFragment(context: FragmentActivity) {}
    fun openHotspotMap(context: FragmentActivity) {}
    fun openWelcome(context: FragmentActivity) {}
    fun showLoading() {}
    fun hideLoading() {}
    fun showProgress() {}
    fun refreshLibrary() {}
    fun openBookmarks(context: FragmentActivity) {}
    fun openDownloads(context: FragmentActivity) {}
    fun openHelp(context: FragmentActivity) {}
    fun openLibraryItem(context: Activity, newspaper: MyLibraryItem) {}
    fun openPublication(newspaper: Publication) {}
    fun openPublicationDetails(context: Activity, newspaper: Publication) {}
    fun openSearch(context: FragmentActivity) {}
    fun openSearchResults(context: Activity, term: String) {}
    fun openTypedSearch(context: Activity, type: String, term: String) {}
    fun printArticle(context: Activity, article: Article) {}
    fun selectLibraryItem(item: MyLibraryItem) {}
    fun setNotificationsEnabled(enabled: Boolean) {}
    fun shareArticle(context: Activity, article: Article) {}
    /** An article was shown on the article screen: the trackers' article text view (launchLogin). */
    fun trackArticleView(context: Activity, article: Article) = launchLogin(context, article)
    fun trackAppExit() {}
    fun trackAppLaunch() {}
    fun trackCardAction(card: Card, action: CardAction, context: CardContext) {}
    fun trackCatalogRefresh() {}
    fun trackContentView(content: ContentType, title: String) {}
    fun trackFilterSelection(selection: String) {}
    fun trackIssueDownloaded(libraryItem: MyLibraryItem?) {}
    fun trackLogin(service: Service, method: String) {}
    fun trackLoginStarted(method: String) {}
    fun trackOpenEvent(navigationType: String, direction: String, article: Article, previousArticle: Article?, userInitiated: Boolean) {}
    fun trackRateAppShown() {}
    fun trackRegistrationEnd() {}
    fun trackRegistrationStart() {}
    fun trackRevenue(value: Double, currency: String) {}
    fun trackScreenView(from: String, to: String) {}
    fun trackSignOut() {}
    fun trackTutorialEnd() {}
    fun trackTutorialStart() {}

    /**
     * The interface's own handling of the events a tracker passes on unchanged: a tracker that calls
     * these reports nothing more for them (as the track extensions below).
     */
    companion object {
        /**
         * These are called on the type, as ReaderEventSink.trackIssueOpened(...), not on a sink
         * instance. Every parameter is nullable, and each function returns at once.
         */
        fun trackIssueOpened(issueCid: String?, issueDate: String?, to: String?, from: String?) {}
        fun trackPermissionResult(action: PermissionResult?) {}
        fun trackPermissionRequest(permission: String?) {}
        fun trackCopyAction(copy: String?) {}
        fun trackFlowTransition(to: String?, from: String?, flowType: EntryPoint?) {}
        fun trackScreenTransition(to: String?, from: String?) {}
        fun trackContentOpened(contentId: String?, contentName: String?, flowType: EntryPoint?) {}
    }

    /** A content card shown to the reader, as the card provider hands it over. */
    interface Card

    /** What the reader did with a content card. */
    interface CardAction

    /** Where a content card was shown. */
    interface CardContext

    /** The kind of content a content view reports. */
    interface ContentType

    // The value string, not the constant name, is the text form: DOWNLOADED_ISSUE.value is
    // "downloaded_issue". trackDownload, trackEntry and trackFlowTransition take this type.
    enum class EntryPoint(val value: String)
    {
        DOWNLOADED_ARTICLE("downloaded_article"),
        DOWNLOADED_ISSUE("downloaded_issue"),
        SETTINGS("settings"),
    }

    // Constant names and values differ here, for example Newspaper carries "Issue replica" and
    // OnboardingInterest carries "Onboarding Interests", so name and value are not
    // interchangeable. openContentSection takes this type.
    enum class ContentSection(val value: String)
    {
        ForYou("For You"),
        Publications("Publications"),
        OnboardingInterest("Onboarding Interests"),
        Newspaper("Issue replica"),
    }

    // There is no value string, so the constant name is the only text form. trackShare takes this
    // type.
    enum class ShareContentType
    {
        Article, Issue, Comment, Campaign
    }

    // HomeTab shares the strings "For You" and "Publications" with ContentSection but is a
    // separate type, so neither can be passed where the other is expected.
    enum class HomeTab(val value: String)
    {
        ForYou("For You"),
        Publications("Publications"),
        Accounts("Accounts"),
    }

    // PromoType values are title case with spaces, while DialogAction values are lower case.
    enum class PromoType(val value: String)
    {
        PremiumTrial("Premium Trial"),
        HotSpotServices("HotSpot Services"),
        Personalization("Personalization"),
        PersonalizationCompleted("Personalization Completed"),
        Books("Books"),
    }

    enum class DialogAction(val value: String)
    {
        Close("close"),
        Proceed("proceed"),
        Presented("presented"),
    }

    // offerPosition and offerText are var and default to null, so an item can be built without
    // offer data and filled in later. Both feed hashCode, so set them before using the item as a
    // key in a hash-based collection.
    data class PurchaseItem(
        val itemId: String,
        val itemName: String,
        val itemCategory: PurchaseCategory,
        val price: Double,
        val currency: String,
        val value: Double,
        val isPremium: Boolean,
        var offerPosition: Int? = null,
        var offerText: String? = null) {
        @JvmField
        val quantity = 1

        // quantity takes part in hashing and printing in its declaration place
        override fun hashCode(): Int {
            // The method chains hashes with the multiplier 31. With hash a for itemId and b for
            // itemName, the second step gives 31*a+b, and Int overflow wraps silently. equals is
            // still the generated one, which compares constructor properties only. Since quantity
            // is always 1, items that are equal there also hash equal here.
            var result = itemId.hashCode()
            result = 31 * result + itemName.hashCode()
            result = 31 * result + itemCategory.hashCode()
            result = 31 * result + price.hashCode()
            result = 31 * result + currency.hashCode()
            result = 31 * result + quantity.hashCode()
            result = 31 * result + value.hashCode()
            result = 31 * result + isPremium.hashCode()
            // A null offer field contributes 0 to the hash.
            result = 31 * result + (offerPosition?.hashCode() ?: 0)
            result = 31 * result + (offerText?.hashCode() ?: 0)
            return result
        }

        /**
         * quantity is printed between currency and value, in the same order hashCode uses. Doubles
         * print in their default form, so a value of 5 appears as 5.0.
         */
        override fun toString(): String =
            "PurchaseItem(itemId=$itemId, itemName=$itemName, itemCategory=$itemCategory, price=$price, " +
                "currency=$currency, quantity=$quantity, value=$value, isPremium=$isPremium, " +
                "offerPosition=$offerPosition, offerText=$offerText)"
    }

    // PurchaseItem.itemCategory holds one of these, and value is the snake_case text, for example
    // "single_copy".
    enum class PurchaseCategory(val value: String)
    {
        Subscription("subscription"),
        SingleCopy("single_copy"),
        Unknown("unknown"),
    }

    // PRESENTED is a result in its own right beside ALLOWED and DENIED. onPermissionResult and
    // trackPermissionResult take this type.
    enum class PermissionResult(val value: String)
    {
        PRESENTED("presented"),
        ALLOWED("allowed"),
        DENIED("denied"),
    }
}

/**
 * Extension functions are resolved from the static type at the call site and cannot be overridden
 * by a sink. A call such as sink.trackFlowTransition(...) with non-null arguments lands here and
 * does nothing.
 */
fun ReaderEventSink.trackFlowTransition(
        to: String, from: String, flowType: ReaderEventSink.EntryPoint)
{
}

/**
 * Unlike the companion's trackScreenTransition, this one also takes a flowType.
 */
fun ReaderEventSink.trackScreenTransition(
        to: String, from: String, flowType: ReaderEventSink.EntryPoint)
{
}

fun ReaderEventSink.trackIssueOpened(issueCid: String, issueDate: String, to: String, from: String)
{
}

/**
 * This version drops the flowType that the companion's trackContentOpened accepts.
 */
fun ReaderEventSink.trackContentOpened(contentId: String, contentName: String)
{
}

fun ReaderEventSink.trackPermissionResult(action: ReaderEventSink.PermissionResult)
{
}

fun ReaderEventSink.trackPermissionRequest(permission: String)
{
}

fun ReaderEventSink.trackCopyAction(copy: String)
{
}
