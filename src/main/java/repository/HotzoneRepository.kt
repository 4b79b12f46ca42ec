package repository

import android.content.SharedPreferences

/**
 * The settings' hotspots switch: whether the app looks for hotspots near the device ("mirovik_enabled").
 */
class HotzoneRepository(private val preferences: SharedPreferences) {

    val isEnabled: Boolean
        get() = preferences.getBoolean("mirovik_enabled", true)

    fun setEnabled(enabled: Boolean) {
        preferences.edit().putBoolean("mirovik_enabled", enabled).apply()
    }
}
