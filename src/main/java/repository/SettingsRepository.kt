package repository

import android.content.Context
import android.content.SharedPreferences
import app.di.ServiceLocator
import app.providers.AppConfiguration
import app.analytics2.MapConsumer
import com.nacion2.xalokpaper2.R
import java.io.File

/**
 * The user's choices on the settings screen, kept in the app's preferences.
 */
class SettingsRepository(private val preferences: SharedPreferences) {

    /** The position, in the settings' start screen list, of the screen chosen to open first; 0 until one is chosen. */
    fun currentTitleIndex(): Int = preferences.getInt(KEY_START_SCREEN, 0)

    /**
     * The screen the app opens on, as chosen in the settings (My Library or the catalog); null until
     * one is chosen, or for a choice that is not a start screen of the app (My publications).
     */
    fun startScreen(): AppConfiguration.StartScreen? {
        if (!preferences.contains(KEY_START_SCREEN)) return null
        return when (currentTitleIndex()) {
            0 -> AppConfiguration.StartScreen.Library
            1 -> AppConfiguration.StartScreen.Catalog
            else -> null
        }
    }

    fun saveSelectedIndex(index: Int) {
        preferences.edit().putInt(KEY_START_SCREEN, index).apply()
    }

    /** The theme's AppTheme.Mode ordinal ("theme", read by the user settings and applied by each screen). */
    fun themeMode(): Int = preferences.getInt(KEY_THEME, appearance.AppTheme.Mode.SYSTEM.ordinal)

    /** Stores the theme chosen at this position of [themeTitles] (an AppTheme.Mode ordinal). */
    fun setTheme(mode: Int) {
        preferences.edit().putInt(KEY_THEME, mode).commit()
        ServiceLocator.getInstance().getUserSettings().refresh()
    }

    /** The themes' titles, in AppTheme.Mode order. */
    fun themeTitles(): Array<String> = context().resources.getStringArray(R.array.settings_theme_options)

    fun themeTitle(): String = themeTitles().getOrElse(themeMode()) { themeTitles().last() }

    /** Days back issues are kept ("auto_cleanup", read by the library's cleanup); -1: for ever. */
    fun cleanupPeriod(): Int = preferences.getInt(KEY_CLEANUP, -1)

    fun setCleanupPeriod(days: Int) {
        preferences.edit().putInt(KEY_CLEANUP, days).apply()
    }

    /** Issues download over Wi-Fi only ("data_access_wifi", read by UserSettings.isWifiOnly). */
    fun isWifiOnly(): Boolean = preferences.getBoolean("data_access_wifi", false)

    fun setWifiOnly(wifiOnly: Boolean) {
        preferences.edit().putBoolean("data_access_wifi", wifiOnly).apply()
    }

    fun isDebugUnlocked(): Boolean = preferences.getBoolean(KEY_DEBUG_MODE, false)

    /** Three quick taps on the version row unlocked debug mode ("debug_mode", read at the start). */
    fun onDebugUnlocked() {
        preferences.edit().putBoolean(KEY_DEBUG_MODE, true).apply()
    }

    /** The server mode the next start takes in debug mode ("debug_mode.server_mode"). */
    fun serverMode(): String = preferences.getString("$KEY_DEBUG_MODE.server_mode", null) ?: "Productive"

    /** Debug console "debug_rate". */
    fun enableDebugRate() {
        preferences.edit().putBoolean("debug_rate", true).apply()
    }

    /** Debug console "set subscription_country <code>": the country SubscriptionState takes first. */
    fun setSubscriptionCountry(country: String) {
        preferences.edit().putString("subscription_country", country).apply()
    }

    /** Debug console "set <key> <value>", kept as "debug_mode.<key>" (e.g. server_mode, read at the start). */
    fun setDebugValue(key: String, value: String) {
        preferences.edit().putString("$KEY_DEBUG_MODE.$key", value).apply()
    }

    /** Debug console "do screenlock": the page reader locks the screen's orientation ("screen_lock"). */
    fun lockScreen() {
        preferences.edit().putBoolean("screen_lock", true).apply()
    }

    /** Issues of new publications download by themselves ("auto_download"). */
    fun isAutoDownloadEnabled(): Boolean = preferences.getBoolean("auto_download", false)

    fun setAutoDownloadEnabled(enabled: Boolean) {
        preferences.edit().putBoolean("auto_download", enabled).apply()
    }

    /** The "For you" screen is offered among the start screens ("for_you_enabled"). */
    fun isForYouEnabled(): Boolean = preferences.getBoolean("for_you_enabled", false)

    /** Hotspots are looked for ("mirovik_enabled", see HotzoneRepository). */
    fun isHotzonesEnabled(): Boolean = HotzoneRepository(preferences).isEnabled

    fun isPushEnabled(): Boolean = preferences.getBoolean("push_enabled", true)

    /** An issue opens in its text view first ("text_view_first"), the choice of [setSelectedOption]. */
    fun isTextViewFirst(): Boolean = preferences.getBoolean("text_view_first", false)

    /** The page reader's smart zoom ("smart_zoom", which the reader reads and toggles). */
    fun isSmartZoomEnabled(): Boolean = preferences.getBoolean("smart_zoom", true)

    /** The view an issue opens in, at this position of the choice: 0 its pages, 1 its text. */
    fun setSelectedOption(which: Int) {
        preferences.edit().putBoolean("text_view_first", which == 1).apply()
    }

    fun selectedOptionTitle(): String =
        context().resources.getStringArray(R.array.settings_open_issue_options)[if (isTextViewFirst()) 1 else 0]

    /** The folder issues are stored in ("storage_path", read by the user settings); null: the default one. */
    fun setStoragePath(file: File?) {
        val editor = preferences.edit()
        if (file == null) editor.remove(KEY_STORAGE_PATH) else editor.putString(KEY_STORAGE_PATH, file.absolutePath)
        editor.commit()
        ServiceLocator.getInstance().getUserSettings().refresh()
    }

    fun storagePath(): File? = preferences.getString(KEY_STORAGE_PATH, null)?.let(::File)

    /** No issue is kept on the device, so a new storage folder needs no move. */
    fun isLibraryEmpty(): Boolean = ServiceLocator.getInstance().myLibraryCatalog.getItemsCopy().isEmpty()

    /** Moves the stored issues into the folder now chosen ([setStoragePath]; null: the default one). */
    fun moveFiles(file: File?) {
        val error = MapConsumer(2, file).apply(ServiceLocator.getInstance().myLibraryCatalog).blockingGet()
        if (error != null) timber.log.Timber.e(error)
    }

    /** Deletes the app's cached files (internal and external caches). */
    fun clearData() {
        context().cacheDir.deleteRecursively()
        context().externalCacheDir?.deleteRecursively()
    }

    private fun context(): Context = ServiceLocator.getInstance().appContext

    companion object {
        private const val KEY_START_SCREEN = "settings_start_screen"
        private const val KEY_THEME = "theme"
        private const val KEY_CLEANUP = "auto_cleanup"
        const val KEY_DEBUG_MODE = "debug_mode"
        private const val KEY_STORAGE_PATH = "storage_path"
    }
}
