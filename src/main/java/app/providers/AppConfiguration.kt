package app.providers

import android.content.Context
import android.content.res.Resources
import com.nacion2.xalokpaper2.R

/**
 * Build-time configuration of the app. Every value is read once, when the object is built, from
 * the resources in res/values/config.xml (a product flavour overrides them there); only
 * [AnalyticsSettings.readTrackThreshold] changes later, when the server's analytics configuration
 * arrives. The groups are plain holders so that Java callers read them as fields.
 *
 * Several groups show one setting under another name, for the screens that read it there (the
 * access mode, favourites, sign-in, sharing, listening, translation, hotspots): those read one
 * resource, so they always agree.
 */
class AppConfiguration(context: Context) {

    companion object {
        /**
         * Set by ServiceLocator at start: the third part of the package name for smart editions,
         * otherwise "Newsstand". It names the app's SharedPreferences file.
         */
        var appName: String = "Newsstand"

        /** Name of the SharedPreferences file that holds the app's own records. */
        val databaseName: String
            get() = appName
    }

    private val res: Resources = context.resources

    /** The application id; notification channel ids are built on it. */
    @JvmField
    val appId: String = context.packageName

    /** The same value as [Companion.appName], for callers that hold an instance. */
    val appName: String
        get() = Companion.appName

    @JvmField val features = FeaturesConfig(res)
    @JvmField val reading = ReadingConfig(res)
    @JvmField val settings = SettingsConfig(res)
    @JvmField val signIn = FeatureSwitch(res.getBoolean(R.bool.config_sign_in_enabled))
    @JvmField val signUp = FeatureSwitch(res.getBoolean(R.bool.config_sign_up_enabled))
    @JvmField val colors = ColorsConfig(res)
    @JvmField val style = StyleConfig(res)
    @JvmField val googleAnalytics = GoogleAnalyticsConfig(res)
    @JvmField val analytics = AnalyticsSettings()
    @JvmField val registration = RegistrationConfig(res)
    @JvmField val catalog = CatalogConfig(res)
    @JvmField val catalogUpdates = CatalogUpdatesConfig(res)
    /** When enabled, catalog update checks are skipped while a subscription is active. */
    @JvmField val subscriptionConfig = FeatureSwitch(res.getBoolean(R.bool.config_skip_updates_for_subscribers))
    @JvmField val subscription = FeatureSwitch(res.getBoolean(R.bool.config_subscription_enabled))
    @JvmField val subscriptionOffer = FeatureSwitch(res.getBoolean(R.bool.config_subscription_offer_enabled))
    @JvmField val customCategories = FeatureSwitch(res.getBoolean(R.bool.config_custom_categories_enabled))
    @JvmField val categories = FeatureSwitch(res.getBoolean(R.bool.config_categories_enabled))
    @JvmField val books = FeatureSwitch(res.getBoolean(R.bool.config_books_enabled))
    @JvmField val newsFeed = NewsFeedConfig(res)
    @JvmField val publicationSettings = PublicationSettings(res)
    @JvmField val publications = PublicationsConfig(res)
    @JvmField val config = HomeConfig(res)
    @JvmField val access = AccessConfig(res)
    @JvmField val accessMode = AccessModeConfig(res)
    @JvmField val webHome = FeatureSwitch(res.getBoolean(R.bool.config_web_home_enabled))
    @JvmField val adsConfiguration = AdsConfiguration(res)
    /** Enabled selects the alternative advertisement framework. */
    @JvmField val advertising = FeatureSwitch(res.getBoolean(R.bool.config_advertising_alternative))
    @JvmField val domainSettings = DomainSettings(res)
    @JvmField val tracking = TrackingConfig(res)
    @JvmField val kymConfig = FeatureSwitch(res.getBoolean(R.bool.config_kym_enabled))
    @JvmField val onboarding = OnboardingConfig(res)
    @JvmField val onboardingExperiment = FeatureSwitch(res.getBoolean(R.bool.config_onboarding_experiment_enabled))
    @JvmField val piano = PianoConfig(res)
    @JvmField val account = AccountConfig(res)
    @JvmField val authorization = AuthorizationConfig(res)
    @JvmField val startup = StartupConfig(res)
    @JvmField val mirovik = FeatureSwitch(res.getBoolean(R.bool.config_hotspot_enabled))
    @JvmField val hotspot = HotspotConfig(res)
    @JvmField val downloads = DownloadsConfig(res)
    @JvmField val user = UserConfig(res)
    @JvmField val libraryAccess = FeatureSwitch(res.getBoolean(R.bool.config_library_access_enabled))
    @JvmField val library = LibraryConfig(res)
    @JvmField val smart = SmartConfig(res)
    @JvmField val crashReporting = CrashReportingConfig(res)
    @JvmField val flags = FlagsConfig(res)
    @JvmField val sync = SyncConfig(res)
    @JvmField val favorites = FavoritesConfig(res)
    @JvmField val links = LinksConfig(res)
    @JvmField val storeSettings = StoreSettings(res)
    @JvmField val billingConfig = BillingConfig(res)
    @JvmField val premium = PremiumConfig(res)
    @JvmField val branding = BrandingConfig(res)
    @JvmField val loginSection = LoginSection(res)
    /** Enabled lets the payment screen's sign-in link open the login. */
    @JvmField val appConfigSection = FeatureSwitch(res.getBoolean(R.bool.config_login_from_payment_enabled))
    @JvmField val configSection = ConfigSection(res)
    @JvmField val accessFlags = AccessFlags(res)
    @JvmField val notifications = NotificationsConfig(res)
    @JvmField val connection = ConnectionConfig(res)
    @JvmField val oem = FeatureSwitch(res.getBoolean(R.bool.config_oem_enabled))
    @JvmField val explore = FeatureSwitch(res.getBoolean(R.bool.config_explore_enabled))
    @JvmField val hub = HubConfig(res)
    @JvmField val regional = RegionalConfig(res)
    @JvmField val interests = FeatureSwitch(res.getBoolean(R.bool.config_interests_enabled))
    @JvmField val featureFlags = FeatureFlags(res)
    @JvmField val searchConfig = SearchConfig(res)
    @JvmField val promotedConfig = PromotedConfig(res)
    @JvmField val options = OptionsConfig(res)
    @JvmField val payments = FeatureSwitch(res.getBoolean(R.bool.config_payments_enabled))
    @JvmField val purchases = PurchasesConfig(res)
    @JvmField val issues = IssuesConfig(res)
    @JvmField val limits = LimitsConfig(res)
    @JvmField val versionSettings = VersionSettings(res)
    @JvmField val translation = FeatureSwitch(res.getBoolean(R.bool.config_translation_enabled))
    @JvmField val articleOptions = ArticleOptions(res)
    @JvmField val reader = ReaderConfig(res)
    @JvmField val dialogs = DialogsConfig(res)
    @JvmField val device = DeviceConfig(res)
    @JvmField val webViewer = FeatureSwitch(res.getBoolean(R.bool.config_web_viewer_enabled))
    @JvmField val listen = FeatureSwitch(res.getBoolean(R.bool.config_listening_enabled))
    /** Enabled means the app may be used at all; a disabled app stays on the loading splash. */
    @JvmField val general = FeatureSwitch(res.getBoolean(R.bool.config_app_enabled))
    @JvmField val splash = SplashConfig(res)
    @JvmField val oemParams = OemParams(res)

    private val auth0 = Auth0Config(res)
    private val integrations = Integrations(res)

    /** The RSS mode as the collection screens name it. */
    val tabMode: RssMode
        get() = newsFeed.rssMode

    fun auth0Config(): Auth0Config = auth0

    fun integrations(): Integrations = integrations

    /** Whether the navigation bar offers the local store tab. */
    fun hasLocalStore(): Boolean = accessFlags.localStoreAllowed

    /** How the publications list is built: from the catalog, the user's feed or RSS feeds. */
    enum class AccessMode { None, PublicationsMyFeed, PublicationsRSSFeed }

    /** How often the splash login is shown. */
    enum class ShowFrequency { EveryTime, EveryDay, Once, Never }

    /** Whether the home header scrolls away with the feed (Sticky) or stays (Fixed). */
    enum class HeaderMode { Sticky, Fixed }

    /** One RSS feed, or several shown in the menu, in tabs, or both. */
    enum class RssMode { SINGLE_RSS, MULTIPLE_RSS, MULTIPLE_RSS_ONLY_HAMBURGER, MULTIPLE_RSS_ONLY_TABS }

    /** The screen opened first when nothing else is on the stack. */
    enum class StartScreen { Home, Library, Catalog }

    /** Order of publications: the catalog's default order, by date, or the custom order. */
    enum class SortOrder { Default, Date, Custom }

    /** A group whose only setting is whether it is on. */
    class FeatureSwitch(@JvmField val enabled: Boolean) {
        val isEnabled: Boolean
            get() = enabled
    }

    class FeaturesConfig internal constructor(res: Resources) {
        /** Stores the signed-in user's id as a custom analytics property. */
        @JvmField val isEnabled = res.getBoolean(R.bool.config_custom_user_id_enabled)
        /** Hides the source icon on article cards outside RSS feeds. */
        @JvmField val enabled = res.getBoolean(R.bool.config_hide_source_icon)
        @JvmField val hotzones = res.getBoolean(R.bool.config_hotzones_enabled)
        @JvmField val hotspotMode = res.getBoolean(R.bool.config_hotspot_mode)
        @JvmField val radioDisabled = !res.getBoolean(R.bool.config_radio_enabled)
        @JvmField val shareDisabled = res.getBoolean(R.bool.config_sharing_disabled)
        @JvmField val sharingDisabled = shareDisabled
        @JvmField val smartLayoutUrls2Enabled = res.getBoolean(R.bool.config_smart_layout_urls2)
        @JvmField val tipsEnabled = res.getBoolean(R.bool.config_tips_enabled)
        @JvmField val translationEnabled = res.getBoolean(R.bool.config_translation_enabled)
        /** Translation stays on whatever the user chose. */
        @JvmField val translationForced = res.getBoolean(R.bool.config_translation_forced)
        @JvmField val useGridLayout = res.getBoolean(R.bool.config_grid_layout)
        @JvmField val annotationsEnabled = res.getBoolean(R.bool.config_annotations_enabled)
        @JvmField val booksEnabled = res.getBoolean(R.bool.config_books_enabled)
        @JvmField val favoritesEnabled = res.getBoolean(R.bool.config_favorites_enabled)
        /** The text view's listen button (with the reader's listen switch) and favourites hint read these. */
        @JvmField val listen = res.getBoolean(R.bool.config_listening_enabled)
        val favorites: Boolean
            get() = favoritesEnabled
        @JvmField val inAppPurchases = res.getBoolean(R.bool.config_in_app_purchases)
        @JvmField val readPagesTracking = res.getBoolean(R.bool.config_read_pages_tracking)
        @JvmField val collections = res.getBoolean(R.bool.config_collections_enabled)
        @JvmField val votingEnabled = res.getBoolean(R.bool.config_voting_enabled)
        @JvmField val commentsEnabled = res.getBoolean(R.bool.config_comments_enabled)
        @JvmField val bookmarksEnabled = res.getBoolean(R.bool.config_bookmarks_enabled)
        @JvmField val trialEnabled = res.getBoolean(R.bool.config_trial_enabled)
        @JvmField val signUpHidden = res.getBoolean(R.bool.config_sign_up_hidden)
        @JvmField val locationEnabled = res.getBoolean(R.bool.config_location_enabled)
        /** Issues (by cid) whose pages are kept out of screenshots unless the issue says otherwise. */
        @JvmField val screenLockCids: List<String> = res.getStringArray(R.array.config_screen_lock_cids).toList()
    }

    class ReadingConfig internal constructor(res: Resources) {
        @JvmField val copyEnabled = res.getBoolean(R.bool.config_copy_enabled)
        @JvmField val listenEnabled = res.getBoolean(R.bool.config_listening_enabled)
        @JvmField val listeningEnabled = listenEnabled
        @JvmField val pageViewEnabled = res.getBoolean(R.bool.config_page_view_enabled)
        @JvmField val favouritesEnabled = res.getBoolean(R.bool.config_favorites_enabled)
        /** Locked reading: an article's issue is not opened from a flow (the main screen is shown). */
        @JvmField val isLocked = res.getBoolean(R.bool.config_reading_locked)
    }

    class SettingsConfig internal constructor(res: Resources) {
        @JvmField val enabled = res.getBoolean(R.bool.config_settings_enabled)
        /** No connection-error dialog is shown. */
        @JvmField val skipConnectionError = res.getBoolean(R.bool.config_skip_connection_error)
        @JvmField val isPremiumAccess = res.getBoolean(R.bool.config_premium_access)
        /** The article popup's save row names the collections the article is saved in. */
        @JvmField val showCollections = res.getBoolean(R.bool.config_show_collections)
    }

    class ColorsConfig internal constructor(res: Resources) {
        /** Text on the brand colour uses colorOnSecondary instead of colorOnPrimary. */
        @JvmField val onSecondary = res.getBoolean(R.bool.config_use_on_secondary_color)
    }

    class StyleConfig internal constructor(res: Resources) {
        @JvmField val useSecondaryColor = res.getBoolean(R.bool.config_use_on_secondary_color)
    }

    class GoogleAnalyticsConfig internal constructor(res: Resources) {
        @JvmField val enabled = res.getBoolean(R.bool.config_google_analytics_enabled)
        /** Null when no tracking id is configured. */
        @JvmField val trackingId: String? = res.getString(R.string.config_google_analytics_tracking_id).ifEmpty { null }
    }

    class AnalyticsSettings internal constructor() {
        /** Set from the server's analytics configuration; 0 until it arrives. */
        @JvmField var readTrackThreshold: Int = 0
    }

    class RegistrationConfig internal constructor(res: Resources) {
        /** Purchases need a completed registration first. */
        @JvmField val required = res.getBoolean(R.bool.config_registration_required)
    }

    class CatalogConfig internal constructor(res: Resources) {
        @JvmField val skipLoading = res.getBoolean(R.bool.config_catalog_skip_loading)
        @JvmField val showAll = res.getBoolean(R.bool.config_catalog_show_all)
        @JvmField val accessMode = res.enumValue(R.string.config_access_mode, AccessMode.None)
        @JvmField val sortOrder = res.enumValue(R.string.config_sort_order, SortOrder.Default)
        @JvmField val isLockingEnabled = res.getBoolean(R.bool.config_catalog_locking_enabled)
        @JvmField val isSubscribeDisabled = res.getBoolean(R.bool.config_catalog_subscribe_disabled)
        /** A non-empty access code gives free access. */
        @JvmField val accessCode: String = res.getString(R.string.config_catalog_access_code)
    }

    class CatalogUpdatesConfig internal constructor(res: Resources) {
        /** Milliseconds after which the catalog is loaded again. */
        @JvmField val interval: Long = res.getInteger(R.integer.config_catalog_update_interval).toLong()
    }

    class NewsFeedConfig internal constructor(res: Resources) {
        @JvmField val showsOnlyCollections = res.getBoolean(R.bool.config_collections_only)
        @JvmField val disableCatalogLookup = res.getBoolean(R.bool.config_disable_catalog_lookup)
        @JvmField val feedName: String = res.getString(R.string.config_news_feed_name)
        /** Empty means "latest-news". */
        @JvmField val newsUrlName: String = res.getString(R.string.config_news_url_name)
        @JvmField val rssMode = res.enumValue(R.string.config_rss_mode, RssMode.SINGLE_RSS)
    }

    class PublicationSettings internal constructor(res: Resources) {
        @JvmField val accessMode = res.enumValue(R.string.config_access_mode, AccessMode.None)
    }

    class PublicationsConfig internal constructor(res: Resources) {
        @JvmField val sortOrder = res.enumValue(R.string.config_sort_order, SortOrder.Default)
        @JvmField val listMode = res.enumValue(R.string.config_access_mode, AccessMode.None)
    }

    /** The home screen. */
    class HomeConfig internal constructor(res: Resources) {
        @JvmField val accessMode = res.enumValue(R.string.config_access_mode, AccessMode.None)
        @JvmField val headerMode = res.enumValue(R.string.config_header_mode, HeaderMode.Fixed)
        @JvmField val showSearch = res.getBoolean(R.bool.config_show_search)
        @JvmField val tintLogo = res.getBoolean(R.bool.config_tint_logo)
        @JvmField val useCompactLayout = res.getBoolean(R.bool.config_compact_layout)
        @JvmField val hasAnonymousFeed = res.getBoolean(R.bool.config_anonymous_feed)
    }

    class AccessConfig internal constructor(res: Resources) {
        @JvmField val mode = res.enumValue(R.string.config_access_mode, AccessMode.None)
    }

    class AccessModeConfig internal constructor(res: Resources) {
        /** Restricted access turns off most reading actions. */
        @JvmField val restricted = res.getBoolean(R.bool.config_restricted_access)
    }

    class AdsConfiguration internal constructor(res: Resources) {
        @JvmField val useAdMob = res.getBoolean(R.bool.config_ads_use_admob)
    }

    class DomainSettings internal constructor(res: Resources) {
        @JvmField val useAlternateDomain = res.getBoolean(R.bool.config_use_alternate_domain)
    }

    class TrackingConfig internal constructor(res: Resources) {
        /** Non-empty selects AppsFlyer sharing links. */
        @JvmField val appsFlyerKey: String = res.getString(R.string.config_appsflyer_key)
    }

    class OnboardingConfig internal constructor(res: Resources) {
        @JvmField val enabled = res.getBoolean(R.bool.config_onboarding_enabled)
        @JvmField val isDisabled = !enabled
    }

    class PianoConfig internal constructor(res: Resources) {
        @JvmField val endpoint: String = res.getString(R.string.config_piano_endpoint)
        @JvmField val aid: String = res.getString(R.string.config_piano_aid)
    }

    class AccountConfig internal constructor(res: Resources) {
        @JvmField val signInEnabled = res.getBoolean(R.bool.config_sign_in_enabled)
        @JvmField val hideSignIn = !signInEnabled
        /** Accounts are on (sign-in is enabled). */
        @JvmField val enabled = signInEnabled
        @JvmField val hideBackButton = res.getBoolean(R.bool.config_hide_back_button)
        /** Where a reader recovers the password of an account kept outside the app (empty: none). */
        @JvmField val recoveryUrl: String = res.getString(R.string.config_recovery_url)
        @JvmField val hotspotAccessEnabled = res.getBoolean(R.bool.config_hotspot_access_enabled)
        @JvmField val isFullVersion = res.getBoolean(R.bool.config_full_version)
    }

    class AuthorizationConfig internal constructor(res: Resources) {
        @JvmField val isExternalOnly = res.getBoolean(R.bool.config_external_authorization_only)
        @JvmField val isSocialEnabled = res.getBoolean(R.bool.config_social_sign_in_enabled)
    }

    class StartupConfig internal constructor(res: Resources) {
        @JvmField val isCompleted = res.getBoolean(R.bool.config_startup_completed)
    }

    class HotspotConfig internal constructor(res: Resources) {
        @JvmField val enabled = res.getBoolean(R.bool.config_hotspot_enabled)
        @JvmField val disabled = !enabled
    }

    class DownloadsConfig internal constructor(res: Resources) {
        @JvmField val suppressDownloadOpenAction = res.getBoolean(R.bool.config_suppress_download_open_action)
        @JvmField val disableAutoDownloadNotification = res.getBoolean(R.bool.config_disable_auto_download_notification)
        /** No question before a large download over a mobile connection. */
        @JvmField val skipWifiPrompt = res.getBoolean(R.bool.config_skip_wifi_prompt)
        @JvmField val pausedByUser = res.getBoolean(R.bool.config_downloads_paused)
    }

    class UserConfig internal constructor(res: Resources) {
        /** Premium users keep expired items in the library. */
        @JvmField val isPremium = res.getBoolean(R.bool.config_premium_user)
    }

    class LibraryConfig internal constructor(res: Resources) {
        @JvmField val hidden = res.getBoolean(R.bool.config_library_hidden)
        @JvmField val expirationCheckEnabled = res.getBoolean(R.bool.config_library_expiration_check)
        @JvmField val limitedPublicationsEnabled = res.getBoolean(R.bool.config_limited_publications_enabled)
        /** A publication's issues are listed in the catalog's default order, whatever the sort setting. */
        @JvmField val useDefaultOrder = res.getBoolean(R.bool.config_library_default_order)
    }

    class SmartConfig internal constructor(res: Resources) {
        @JvmField val radioEnabled = res.getBoolean(R.bool.config_radio_enabled)
    }

    class CrashReportingConfig internal constructor(res: Resources) {
        @JvmField val disabled = res.getBoolean(R.bool.config_crash_reporting_disabled)
    }

    class FlagsConfig internal constructor(res: Resources) {
        /** The reader keeps the screen on and never idles. */
        @JvmField val alwaysOn = res.getBoolean(R.bool.config_always_on)
        @JvmField val liveEvents = res.getBoolean(R.bool.config_live_events)
    }

    class SyncConfig internal constructor(res: Resources) {
        @JvmField val paused = res.getBoolean(R.bool.config_sync_paused)
        /** The publication screens follow the mirovik (hotspot) while they are open. */
        @JvmField val isEnabled = res.getBoolean(R.bool.config_sync_enabled)
    }

    class FavoritesConfig internal constructor(res: Resources) {
        @JvmField val isEnabled = res.getBoolean(R.bool.config_favorites_enabled)
    }

    class LinksConfig internal constructor(res: Resources) {
        /** Opened from the trial dialog; empty means no link. */
        @JvmField val url: String = res.getString(R.string.config_links_url)
        @JvmField val primaryUrl: String = res.getString(R.string.config_links_primary_url)
        @JvmField val secondaryUrl: String = res.getString(R.string.config_links_secondary_url)
    }

    class StoreSettings internal constructor(res: Resources) {
        @JvmField val googleStoreEnabled = res.getBoolean(R.bool.config_google_store_enabled)
    }

    /** Store purchases: with [useSubscriptionsOnly], single issues are not sold, only subscriptions. */
    class BillingConfig internal constructor(res: Resources) {
        @JvmField val useSubscriptionsOnly = res.getBoolean(R.bool.config_use_subscriptions_only)
    }

    /**
     * How a subscription is offered on the publication screen: [mode] 0 asks the reader to
     * subscribe; any other mode offers to open the issue with premium access.
     */
    class PremiumConfig internal constructor(res: Resources) {
        @JvmField val mode = res.getInteger(R.integer.config_premium_mode)
    }

    class BrandingConfig internal constructor(res: Resources) {
        @JvmField val tintLogo = res.getBoolean(R.bool.config_tint_logo)
        @JvmField val isBrandedApp = res.getBoolean(R.bool.config_branded_app)
        @JvmField val isLottieLogoEnabled = res.getBoolean(R.bool.config_lottie_logo_enabled)
    }

    class LoginSection internal constructor(res: Resources) {
        @JvmField val useNewLogin = res.getBoolean(R.bool.config_use_new_login)
        /** The login opens this page instead, when [hasRedirect] is set and the url is not empty. */
        @JvmField val hasRedirect = res.getBoolean(R.bool.config_login_redirect)
        @JvmField val redirectUrl: String = res.getString(R.string.config_login_redirect_url)
    }

    class ConfigSection internal constructor(res: Resources) {
        @JvmField val isNavigationEnabled = res.getBoolean(R.bool.config_navigation_enabled)
    }

    /** The tabs the navigation bar may show when the server sends no bar configuration. */
    class AccessFlags internal constructor(res: Resources) {
        @JvmField val exitAllowed = res.getBoolean(R.bool.config_nav_exit_allowed)
        @JvmField val homeAllowed = res.getBoolean(R.bool.config_nav_home_allowed)
        @JvmField val localStoreAllowed = res.getBoolean(R.bool.config_nav_local_store_allowed)
        @JvmField val myLibraryAllowed = res.getBoolean(R.bool.config_nav_my_library_allowed)
        @JvmField val moreVisible = res.getBoolean(R.bool.config_nav_more_visible)
        @JvmField val moreAllowed = res.getBoolean(R.bool.config_nav_more_allowed)
    }

    class NotificationsConfig internal constructor(res: Resources) {
        @JvmField val requestDisabled = res.getBoolean(R.bool.config_notification_request_disabled)
    }

    class ConnectionConfig internal constructor(res: Resources) {
        @JvmField val forceOffline = res.getBoolean(R.bool.config_force_offline)
    }

    class HubConfig internal constructor(res: Resources) {
        @JvmField val enabled = res.getBoolean(R.bool.config_hub_enabled)
        @JvmField val sortByOrder = res.getBoolean(R.bool.config_hub_sort_by_order)
        /** With one favourite, the hub opens its issue directly. */
        @JvmField val openSingleFavorite = res.getBoolean(R.bool.config_hub_open_single_favorite)
    }

    class RegionalConfig internal constructor(res: Resources) {
        @JvmField val isEnabled = res.getBoolean(R.bool.config_regional_enabled)
        @JvmField val isHidden = res.getBoolean(R.bool.config_regional_hidden)
    }

    class FeatureFlags internal constructor(res: Resources) {
        @JvmField val enabled = res.getBoolean(R.bool.config_feature_flags_enabled)
        @JvmField val calendarDisabled = res.getBoolean(R.bool.config_calendar_disabled)
        @JvmField val isTrialDisabled = !res.getBoolean(R.bool.config_trial_enabled)
    }

    class SearchConfig internal constructor(res: Resources) {
        @JvmField val featuredOff = res.getBoolean(R.bool.config_featured_search_off)
    }

    class PromotedConfig internal constructor(res: Resources) {
        /** False hides paid titles from title-only searches. */
        @JvmField val isAllowPaid = res.getBoolean(R.bool.config_allow_paid_in_search)
    }

    class OptionsConfig internal constructor(res: Resources) {
        @JvmField val showNotificationBadge = res.getBoolean(R.bool.config_show_notification_badge)
    }

    class PurchasesConfig internal constructor(res: Resources) {
        @JvmField val singleIssueEnabled = res.getBoolean(R.bool.config_single_issue_enabled)
        @JvmField val restricted = res.getBoolean(R.bool.config_purchases_restricted)
        @JvmField val productIds: List<String> = res.getStringArray(R.array.config_product_ids).toList()
    }

    class IssuesConfig internal constructor(res: Resources) {
        /** The lowest subscription access level that opens issues. */
        @JvmField val minAccessLevel = res.getInteger(R.integer.config_min_access_level)
    }

    class LimitsConfig internal constructor(res: Resources) {
        /** From this many free issues on, no subscription info is shown. */
        @JvmField val freeIssueThreshold = res.getInteger(R.integer.config_free_issue_threshold)
    }

    class VersionSettings internal constructor(res: Resources) {
        @JvmField val isFullVersion = res.getBoolean(R.bool.config_full_version)
        @JvmField val hideInstallPrompt = res.getBoolean(R.bool.config_hide_install_prompt)
    }

    class ArticleOptions internal constructor(res: Resources) {
        /** Article options open in a dialog instead of running directly. */
        @JvmField val showDialog = res.getBoolean(R.bool.config_article_options_dialog)
    }

    class ReaderConfig internal constructor(res: Resources) {
        @JvmField val trackReadingOffline = res.getBoolean(R.bool.config_track_reading_offline)
        /** Taps outside any article open the actions menu too. */
        @JvmField val actionsOnEmptyArea = res.getBoolean(R.bool.config_actions_on_empty_area)
        /** Milliseconds a page must stay visible before it counts as read. */
        @JvmField val pageTrackingDelay = res.getInteger(R.integer.config_page_tracking_delay)
        @JvmField val navigationPanelEnabled = res.getBoolean(R.bool.config_navigation_panel_enabled)
    }

    class DialogsConfig internal constructor(res: Resources) {
        @JvmField val smartZoomEnabled = res.getBoolean(R.bool.config_smart_zoom_enabled)
        @JvmField val highlightsEnabled = res.getBoolean(R.bool.config_highlights_enabled)
    }

    /** The reader's device settings. */
    class DeviceConfig internal constructor(res: Resources) {
        /** The reader's settings offer no "postpone sleep" (screen timeout) entry. */
        @JvmField val sleepSettingHidden = res.getBoolean(R.bool.config_sleep_setting_hidden)
    }

    /** The splash login shown at start. */
    class SplashConfig internal constructor(res: Resources) {
        @JvmField val enabled = res.getBoolean(R.bool.config_splash_enabled)
        @JvmField val frequency = res.enumValue(R.string.config_splash_frequency, ShowFrequency.Once)
        /** For [ShowFrequency.EveryDay]: the days between two showings. */
        @JvmField val days: Long = res.getInteger(R.integer.config_splash_days).toLong()
    }

    class OemParams internal constructor(res: Resources) {
        @JvmField val requireSignIn = res.getBoolean(R.bool.config_require_sign_in)
        @JvmField val startScreen = res.enumValue(R.string.config_start_screen, StartScreen.Home)
        @JvmField val showSplash = res.getBoolean(R.bool.config_show_splash)
        @JvmField val socialProfileId: String = res.getString(R.string.config_social_profile_id)
    }

    class Auth0Config internal constructor(res: Resources) {
        private val clientId = res.getString(R.string.config_auth0_client_id)
        private val domain = res.getString(R.string.config_auth0_domain)
        private val audience = res.getString(R.string.config_auth0_audience)
        private val scope = res.getString(R.string.config_auth0_scope)

        fun clientId(): String = clientId

        fun domain(): String = domain

        /** Empty when the login asks for no audience. */
        fun audience(): String = audience

        /** Empty means the default OpenID scopes. */
        fun scope(): String = scope
    }

    class Integrations internal constructor(res: Resources) {
        private val deepLinkHost = res.getString(R.string.config_deep_link_host)
        private val auth0Enabled = res.getBoolean(R.bool.config_auth0_enabled)
        private val auth0ClientId = res.getString(R.string.config_auth0_client_id)
        private val auth0Domain = res.getString(R.string.config_auth0_domain)

        /** Links to this host go to AppsFlyer deep linking; empty turns that off. */
        fun deepLinkHost(): String = deepLinkHost

        fun isAuth0Enabled(): Boolean = auth0Enabled

        fun auth0ClientId(): String = auth0ClientId

        fun auth0Domain(): String = auth0Domain
    }
}

/** The enum constant named by a string resource, or [fallback] when no constant has that name. */
private inline fun <reified T : Enum<T>> Resources.enumValue(id: Int, fallback: T): T {
    val name = getString(id)
    return enumValues<T>().firstOrNull { it.name == name } ?: fallback
}
