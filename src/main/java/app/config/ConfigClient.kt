package app.config

import android.content.SharedPreferences
import queue.RequestQueue

/**
 * The request queue of the app's server at [baseUrl] (R.string.server_path), keeping what it needs
 * between starts in [prefs] (the app database's settings file). One is shared by the whole
 * process: the graph's factory makes it once and keeps it in [instance].
 */
class ConfigClient(val baseUrl: String, val prefs: SharedPreferences) : RequestQueue() {

    companion object {
        /** The shared client; set by the first factory call, under a lock on this object. */
        @JvmStatic
        var instance: ConfigClient? = null
    }
}
