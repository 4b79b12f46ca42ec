package repository

import android.content.SharedPreferences

/**
 * The user's choices on the settings screen, kept in the app's preferences.
 */
class SettingsRepository(private val preferences: SharedPreferences) {

    /** The position, in the settings' start screen list, of the screen chosen to open first; 0 until one is chosen. */
    fun currentTitleIndex(): Int = preferences.getInt(KEY_START_SCREEN, 0)

    fun saveSelectedIndex(index: Int) {
        preferences.edit().putInt(KEY_START_SCREEN, index).apply()
    }

    companion object {
        private const val KEY_START_SCREEN = "settings_start_screen"
    }
}
