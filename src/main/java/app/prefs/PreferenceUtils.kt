package app.prefs

import android.content.SharedPreferences

/** Small SharedPreferences writes of the app. */
object PreferenceUtils {

    /** Stores [value] under [key] (asynchronously, as apply does). */
    @JvmStatic
    fun putBoolean(preferences: SharedPreferences, key: String, value: Boolean) {
        preferences.edit().putBoolean(key, value).apply()
    }
}
