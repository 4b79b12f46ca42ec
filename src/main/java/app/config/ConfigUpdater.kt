package app.config

import com.google.gson.JsonElement
import io.reactivex.Observable

/**
 * Keeps the app's remote configuration (the REST API's config for the current service's account):
 * [source] gives it, and the start-up hands each one it gets back to [apply].
 */
class ConfigUpdater(val source: Source) {

    /** Where the remote configuration comes from. */
    class Source {
        /**
         * The configuration, fetched for each subscriber when it subscribes; a failure (offline,
         * no service yet, server) is logged and gives nothing.
         */
        val changes: Observable<JsonElement> = Observable.defer {
            ConfigService.fetchConfig().toObservable()
        }.onErrorResumeNext { error: Throwable ->
            timber.log.Timber.w(error)
            Observable.empty()
        }
    }

    /** The configuration last fetched; null until the first one arrives. */
    @Volatile
    var current: JsonElement? = null
        private set

    fun apply(config: JsonElement) {
        current = config
    }
}
