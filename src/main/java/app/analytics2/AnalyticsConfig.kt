/*
 * Holds one loaded tracking configuration: the tracking URL, the download and read tracking
 * switches, the read threshold and the load time. Equality and hashing cover all five fields, so
 * two copies that differ only in load time are unequal.
 */
package app.analytics2

class AnalyticsConfig() {
    var trackingUrl: String = ""
    var downloadTrackEnable: Boolean = false
    var readTrackEnable: Boolean = false
    /**
     * Stored in milliseconds, because ThresholdListener multiplies the minutes it receives by
     * 60,000 before assigning.
     */
    var readTrackThreshold: Int = 0
    /**
     * Epoch milliseconds stamped by ConfigFetcher before its request runs;
     * AnalyticsConfigRepository compares it against a 30-minute window.
     */
    var loadedAt: Long = 0L

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AnalyticsConfig) return false

        if (trackingUrl != other.trackingUrl) return false
        if (downloadTrackEnable != other.downloadTrackEnable) return false
        if (readTrackEnable != other.readTrackEnable) return false
        if (readTrackThreshold != other.readTrackThreshold) return false
        if (loadedAt != other.loadedAt) return false

        return true
    }

    override fun hashCode(): Int {
        var result = trackingUrl.hashCode()
        result = 31 * result + downloadTrackEnable.hashCode()
        result = 31 * result + readTrackEnable.hashCode()
        result = 31 * result + readTrackThreshold.hashCode()
        result = 31 * result + loadedAt.hashCode()
        return result
    }

    override fun toString(): String {
        return "KymAnalyticsConfig(trackingUrl=$trackingUrl, downloadTrackEnable=$downloadTrackEnable, readTrackEnable=$readTrackEnable, readTrackThreshold=$readTrackThreshold, loadedAt=$loadedAt)"
    }
}
