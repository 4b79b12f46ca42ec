/*
 * Builds a config from the "get-tracking-config" request. It starts from default values and
 * registers SAX listeners on the url, downloadTrackEnable, readTrackEnable and readTrackThreshold
 * children of the tracking element. Each listener writes into the same config object. The call
 * runs synchronously, so AnalyticsConfigRepository runs it on the IO scheduler.
 */
package app.analytics2

import android.sax.Element
import app.catalog.IssueDatesRequest
import java.util.concurrent.Callable

class ConfigFetcher(private val service: ServiceHolder) : Callable<AnalyticsConfig> {
    override fun call(): AnalyticsConfig {
        val now = System.currentTimeMillis()

        // Any element missing from the response leaves its default here. loadedAt marks the start
        // of the request, not the moment parsing ends.
        val config = AnalyticsConfig().also {
            it.trackingUrl = ""
            it.downloadTrackEnable = false
            it.readTrackEnable = false
            it.readTrackThreshold = 0
            it.loadedAt = now
        }
        val request = IssueDatesRequest("get-tracking-config", false)
        val tracking: Element = request.root.getChild("tracking")
        tracking.getChild("url").setEndTextElementListener(ElementTextListener(0, config))
        tracking.getChild("downloadTrackEnable").setEndTextElementListener(DownloadTrackListener(0, config))
        tracking.getChild("readTrackEnable").setEndTextElementListener(ReadTrackListener(0, config))
        tracking.getChild("readTrackThreshold").setEndTextElementListener(ThresholdListener(0, config))
        request.execute(service.serviceManager.getService(), null)
        // Returned after execute, so only listeners that fired during the request have changed it.
        return config
    }
}
