package app.providers

import app.config.ConfigUpdater
import com.google.gson.JsonElement

/** Hands each remote configuration that arrives to [updater], which keeps it. */
class ConfigChangeConsumer(private val updater: ConfigUpdater) : (JsonElement) -> Unit {
    override fun invoke(config: JsonElement) {
        updater.apply(config)
    }
}
