package app.remoteconfig

import app.config.ConfigUpdater
import com.google.gson.JsonElement

/** The app's remote configuration as the graphs hand it out: the one [updater] last received. */
class RemoteConfig(private val updater: ConfigUpdater) {
    val current: JsonElement?
        get() = updater.current
}
