/*
 * Serves the tracking config from memory, from SharedPreferences or from a network fetch. Every
 * config it loads is written back as JSON, and its read threshold is copied into the app
 * configuration. A fetch runs on the IO scheduler. If the fetch fails, the Single falls back to
 * the config that was in memory before the fetch began.
 */
package app.analytics2

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import app.providers.AppConfiguration
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import io.reactivex.Single as s_2
import io.reactivex.functions.Function as i_2
import io.reactivex.internal.operators.single.SingleFromCallable as p_2
import io.reactivex.internal.operators.single.SingleMap as r_2
import io.reactivex.internal.operators.single.SingleOnErrorReturn as t_2

class AnalyticsConfigRepository(context: Context, private val service: ServiceHolder, private val appConfiguration: AppConfiguration) {

    /**
     * 30 minutes in milliseconds: 30 × 60 × 1000 = 1,800,000.
     */
    private val cacheMillis = 30 * 60 * 1000L
    private val storage: SharedPreferences =
        context.getSharedPreferences("KymAnalyticsConfig", 0)
    private val gson: Gson = GsonBuilder().create()

    /**
     * Set from storage at construction and replaced after each successful fetch; null until one of
     * those succeeds.
     */
    private var cachedConfig: AnalyticsConfig? = null

    /**
     * Restores the persisted config and applies its threshold before any fetch. Malformed JSON is
     * logged and leaves the cache null, so the next loadConfig fetches.
     */
    init {
        if (storage.contains("config")) {
            try {
                storage.getString("config", null)?.let {
                    cachedConfig = gson.fromJson(it, AnalyticsConfig::class.java)?.also { config ->
                        appConfiguration.analytics.readTrackThreshold = config.readTrackThreshold
                    }
                }
            } catch (e: Exception) {
                val tree = timber.log.Timber.Forest
                tree.tag("KymAnalyticsConfigRepository")
                tree.e(e)
            }
        }
    }

    /**
     * A config loaded at time T is returned as is up to T+30 min. After that, or with no cache, a
     * fresh fetch is made.
     */
    fun loadConfig(): s_2<AnalyticsConfig> {
        val cached = cachedConfig
        if (cached != null) {
            val staleBefore = System.currentTimeMillis() - cacheMillis
            val isFresh = cached.loadedAt > staleBefore
            if (isFresh) {
                return s_2.just(cached)
            }
        }
        val fetcher = ConfigFetcher(service)
        val apiCall = p_2(fetcher).subscribeOn(io.reactivex.schedulers.Schedulers.io())
        // Persist every freshly loaded config and apply its threshold
        val mapping = r_2(apiCall, i_2<AnalyticsConfig, AnalyticsConfig> { config ->
            storage.edit {
                putString("config", gson.toJson(config))
            }

            cachedConfig = config
            appConfiguration.analytics.readTrackThreshold = config.readTrackThreshold
            config
        })
        // The fallback is the snapshot taken at the top of this method, which may be stale or
        // null.
        val errorListener = t_2(mapping, ResultMapper(0, cached), null)
        return errorListener
    }
}
