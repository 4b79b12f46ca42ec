package app.providers

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import io.reactivex.subjects.BehaviorSubject
import java.io.File
import java.util.function.Supplier
import com.nacion2.xalokpaper2.R

/**
 * The user's own settings, kept in the SharedPreferences file named after
 * [AppConfiguration.appName] (the file ServiceLocator reads the debug switches from). The settings
 * screen and many callers write that file directly; the values that callers read as fields are
 * cached here and read again by [refresh], which runs on every change of the file.
 *
 * Per-issue page modes live in a second file, [issuePrefs].
 *
 * [generalInfo] is the app's general information object (a ContextHelper); it is kept so that the
 * provider's three-argument construction stays as it is, and nothing here reads it.
 */
class UserSettings(
    private val context: Context,
    private val appConfiguration: AppConfiguration,
    @Suppress("unused") private val generalInfo: Any?
) {

    companion object {
        /**
         * Choices of the postpone-sleep dialog, in milliseconds; 0 lets the system turn the screen
         * off. The titles in R.array.config_postpone_sleep_titles follow this order.
         */
        @JvmField
        val POSTPONE_SLEEP_VALUES = longArrayOf(0L, 5 * 60_000L, 15 * 60_000L, 30 * 60_000L, 60 * 60_000L)
    }

    /** The app's configuration these settings were made with. */
    val configuration: AppConfiguration
        get() = appConfiguration

    /** Stored in "theme" by ordinal; any other value follows the system. */
    enum class ThemeMode { LIGHT, DARK, SYSTEM }

    /** The installed version, as the package manager reports it. */
    class AppInfo internal constructor(context: Context) {
        @JvmField val versionName: String
        @JvmField val versionCode: Long

        init {
            val info = try {
                context.packageManager.getPackageInfo(context.packageName, 0)
            } catch (e: Exception) {
                null
            }
            versionName = info?.versionName ?: ""
            @Suppress("DEPRECATION")
            versionCode = info?.versionCode?.toLong() ?: 0L
        }

        /** Name and code, e.g. "5.2 (5200)". */
        @JvmField val version: String = "$versionName ($versionCode)"
    }

    /** The settings file; [prefs] and [sharedPreferences] are the same object. */
    @JvmField val preferences: SharedPreferences =
        context.getSharedPreferences(AppConfiguration.appName, Context.MODE_PRIVATE)
    @JvmField val prefs: SharedPreferences = preferences
    @JvmField val sharedPreferences: SharedPreferences = preferences

    /** Per-issue page modes: "single_page_mode_cid" and "force_double_page_mode_cid" plus the cid. */
    @JvmField val issuePrefs: SharedPreferences =
        context.getSharedPreferences(AppConfiguration.appName + ".issues", Context.MODE_PRIVATE)

    @JvmField val appInfo = AppInfo(context)

    /** A ThemeMode ordinal. */
    @JvmField var theme: Int = ThemeMode.SYSTEM.ordinal

    /** The chosen postpone-sleep value ("postpone_sleep"), in milliseconds. */
    @JvmField var postponeSleep: Long = 0L

    /** How long the reader may stay idle with the screen on; the same value as [postponeSleep]. */
    @JvmField var idleTimeoutMs: Long = 0L

    /** Single taps zoom the page ("single_tap_zoom"). */
    @JvmField var singleTapZoom: Boolean = false

    /** The reader hides the system navigation bar ("navigation_hidden"). */
    @JvmField var navigationHidden: Boolean = false

    /** The reader shows pages full screen ("full_screen"). */
    @JvmField var fullScreen: Boolean = false

    /** Highlights stay drawn while in full screen ("highlights_in_full_screen"). */
    @JvmField var highlightsInFullScreen: Boolean = true

    /** The reader's page toolbar sits at the bottom ("show_bottom_toolbar"). */
    @JvmField var showBottomToolbar: Boolean = true

    /**
     * A chosen storage folder for issues ("storage_path"); null stands for the default location.
     */
    @JvmField var storagePath: File? = null

    /** Whether highlights are kept ("persist_highlights"), pushed again on every change. */
    @JvmField val persistHighlights: BehaviorSubject<Boolean> =
        BehaviorSubject.createDefault(preferences.getBoolean("persist_highlights", true))

    /** The user's translation switch ("translation_enabled"), read on every get(). */
    @JvmField val translationEnabled: Supplier<Boolean> =
        Supplier { preferences.getBoolean("translation_enabled", true) }

    /** Kept as a field: SharedPreferences holds its listeners weakly. */
    private val changeListener = SharedPreferences.OnSharedPreferenceChangeListener { _, _ -> refresh() }

    init {
        refresh()
        preferences.registerOnSharedPreferenceChangeListener(changeListener)
    }

    /** Reads the cached values again from the settings file. */
    fun refresh() {
        theme = preferences.getInt("theme", ThemeMode.SYSTEM.ordinal)
        postponeSleep = preferences.getLong("postpone_sleep", 0L)
        idleTimeoutMs = postponeSleep
        singleTapZoom = preferences.getBoolean("single_tap_zoom", false)
        navigationHidden = preferences.getBoolean("navigation_hidden", false)
        fullScreen = preferences.getBoolean("full_screen", false)
        highlightsInFullScreen = preferences.getBoolean("highlights_in_full_screen", true)
        showBottomToolbar = preferences.getBoolean("show_bottom_toolbar", true)
        storagePath = preferences.getString("storage_path", null)?.let { File(it) }
        val persist = preferences.getBoolean("persist_highlights", true)
        if (persistHighlights.value != persist) {
            persistHighlights.onNext(persist)
        }
    }

    /** Called after a caller wrote the settings file itself, so the cached values follow it. */
    fun notifyChanged() {
        refresh()
    }

    /** The folder that holds downloaded issues: the chosen [storagePath] or the app's own. */
    val storageDirectory: File?
        get() = storagePath ?: context.getExternalFilesDir(null) ?: context.filesDir

    /** The push registration id ("push_id"), null until one is registered. */
    val pushId: String?
        get() = preferences.getString("push_id", null)

    /** Days to keep back issues ("auto_cleanup"); -1 keeps them for ever. */
    fun getAutoCleanup(): Int = preferences.getInt("auto_cleanup", -1)

    /** The same value as [getAutoCleanup]. */
    val keepIssues: Int
        get() = getAutoCleanup()

    /**
     * Editions kept per publication by the library's clean-up: the clean-up choice ([getAutoCleanup],
     * which My Library's Clean up sets); zero or below (Never) keeps all.
     */
    fun getMaxEditions(): Int = getAutoCleanup()

    /** Downloads only over Wi-Fi ("data_access_wifi"). */
    fun isWifiOnly(): Boolean = preferences.getBoolean("data_access_wifi", false)

    fun isDownloadOnWifiOnly(): Boolean = isWifiOnly()

    fun isDownloadOverWifiOnly(): Boolean = isWifiOnly()

    fun downloadOverWifiOnly(): Boolean = isWifiOnly()

    /** On a mobile connection, large downloads ask first while Wi-Fi only is on. */
    fun isCellularOnlyEnabled(): Boolean = isWifiOnly()

    /** Downloads may use a connection other than Wi-Fi. */
    fun isDownloadAllowed(): Boolean = !isWifiOnly()

    fun isBooksRestricted(): Boolean = preferences.getBoolean("books_restricted", false)

    fun isRadioUnlocked(): Boolean = preferences.getBoolean("radio_unlocked", false)

    /** The user turned the issue radio off ("radio_disabled"). */
    fun isRadioDisabled(): Boolean = preferences.getBoolean("radio_disabled", false)

    fun isSmartFlowEnabled(): Boolean = preferences.getBoolean("smart_flow_enabled", true)

    /** The stored "new_article_view" flag, which the reader's article-view switch flips. */
    fun isLegacyArticleView(): Boolean = preferences.getBoolean("new_article_view", false)

    /** Dark theme chosen, or the system's night mode while the theme follows the system. */
    fun isNightMode(): Boolean = when (theme) {
        ThemeMode.DARK.ordinal -> true
        ThemeMode.LIGHT.ordinal -> false
        else -> (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) ==
            Configuration.UI_MODE_NIGHT_YES
    }

    /** The user has subscriptions ("ixnotor_enabled", see [setIxnoTorEnabled]). */
    val isSubscribed: Boolean
        get() = preferences.getBoolean("ixnotor_enabled", false)

    /**
     * Records whether the user has subscriptions; with [notify], the cached values are read again
     * at once.
     */
    fun setIxnoTorEnabled(enabled: Boolean, notify: Boolean) {
        preferences.edit().putBoolean("ixnotor_enabled", enabled).apply()
        if (notify) {
            notifyChanged()
        }
    }

    /** The user went through onboarding ("is_onboarding_passed"), which initialises device sign-in. */
    val isSignedIn: Boolean
        get() = preferences.getBoolean("is_onboarding_passed", false)

    /** The user accepted the data consent ("GdprAccepted"), so the app may load on its own. */
    fun isReady(): Boolean = preferences.getBoolean("GdprAccepted", false)

    /** Whether the main screen offers [screen], one of the "DESTINATION_SCREEN_" names. */
    fun isScreenEnabled(screen: String): Boolean = when (screen) {
        "DESTINATION_SCREEN_LOCAL_STORE" -> appConfiguration.hasLocalStore()
        "DESTINATION_SCREEN_HOME" -> appConfiguration.accessFlags.homeAllowed
        else -> true
    }

    /** Onboarding is to be shown at the next start ("need_show_onboarding"). */
    fun setOnboardingShown(show: Boolean) {
        preferences.edit().putBoolean("need_show_onboarding", show).apply()
    }

    /** The same flag as [setOnboardingShown]: false once the user finished onboarding. */
    fun setOnboardingState(pending: Boolean) {
        setOnboardingShown(pending)
    }

    /** Asks for the user's details at the next issue opening ("request_user_info"). */
    fun setRequestUserInfo(request: Boolean) {
        preferences.edit().putBoolean("request_user_info", request).apply()
    }

    fun setSinglePageMode(cid: String?, enabled: Boolean) {
        issuePrefs.edit().putBoolean("single_page_mode_cid$cid", enabled).apply()
    }

    fun setDoublePageMode(cid: String?, enabled: Boolean) {
        issuePrefs.edit().putBoolean("force_double_page_mode_cid$cid", enabled).apply()
    }

    /** Titles of [POSTPONE_SLEEP_VALUES], in the same order. */
    fun getPostponeSleepTitles(): Array<CharSequence> =
        context.resources.getTextArray(R.array.config_postpone_sleep_titles)

    /** Position of [postponeSleep] among [POSTPONE_SLEEP_VALUES]; 0 when it is not one of them. */
    fun getPostponeSleepIndex(): Int = POSTPONE_SLEEP_VALUES.indexOf(postponeSleep).coerceAtLeast(0)

    /** The reader's name for [getPostponeSleepTitles]. */
    fun getSleepTimeouts(): Array<CharSequence> = getPostponeSleepTitles()

    fun getSleepTimeoutIndex(): Int = getPostponeSleepIndex()

    /**
     * Adds to [out] each of [tips] not shown before, and records it as shown ("tip_shown_" plus
     * the tip), so every tip appears once.
     */
    fun filterTips(out: MutableList<String>, tips: Array<String>) {
        val editor = preferences.edit()
        for (tip in tips) {
            val key = "tip_shown_$tip"
            if (!preferences.getBoolean(key, false)) {
                out.add(tip)
                editor.putBoolean(key, true)
            }
        }
        editor.apply()
    }

    /**
     * Stores the running version with the time it was first seen, as "versionName|millis" in
     * "current_version_installed_time".
     */
    fun saveInstalledVersion() {
        preferences.edit()
            .putString("current_version_installed_time", appInfo.versionName + "|" + System.currentTimeMillis())
            .apply()
    }
}
