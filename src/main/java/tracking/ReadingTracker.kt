package tracking

import app.analytics3.CompositeAnalyticsTracker

/**
 * Times a reading session in the page reader: [start] and [stop] with the screen, [data] the
 * session's reading map (replaced on each page change, with [startTime] restarted) and
 * [lastInteraction] the time of the user's last touch of an article or menu.
 */
class ReadingTracker(
    @JvmField val trackingService: CompositeAnalyticsTracker,
    @JvmField val source: ReadingSource,
) {
    @JvmField var data: Any? = null
    @JvmField var startTime: Long = 0L
    @JvmField var lastInteraction: Long = 0L

    /** Milliseconds read in the sessions stopped so far. */
    @JvmField var readingTime: Long = 0L
    private var running = false

    fun start() {
        running = true
        val now = System.currentTimeMillis()
        startTime = now
        lastInteraction = now
    }

    fun stop() {
        if (running && startTime > 0L) {
            readingTime += Math.max(0L, System.currentTimeMillis() - startTime)
        }
        running = false
    }

    /** Drops the current map; the time read so far is kept. */
    fun reset() {
        data = null
        if (running && startTime > 0L) {
            val now = System.currentTimeMillis()
            readingTime += Math.max(0L, now - startTime)
            startTime = now
        } else {
            startTime = 0L
        }
    }
}
