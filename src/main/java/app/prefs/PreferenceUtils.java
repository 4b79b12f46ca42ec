package app.prefs;

import android.content.SharedPreferences;

/**
 * Helpers for the app's shared preferences.
 */
public final class PreferenceUtils {

    private PreferenceUtils() {
    }

    /**
     * Stores value under key and applies the edit (written to disk in the background).
     */
    public static void putBoolean(SharedPreferences prefs, String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }
}
