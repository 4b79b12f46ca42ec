package readingmap

import analytics.ReadingMapEntries
import analytics.ReadingMapSession

/**
 * A flow's reading map while it is shown: the cards of the list's current still window
 * ([entries]) and since when they are shown ([startTime]); when the window changes
 * ([varPreviousPages]) or the flow goes ([release]) the window is handed to the [collector] with
 * the time it was shown, less the time the flow was paused ([pauseTime] to [resume]).
 */
class ReadingMapHelper(private val collector: ReadingMapCollector, private val session: ReadingMapSession) {

    /** The cards of the current window, null before the list first came to rest. */
    var entries: ReadingMapEntries? = null

    /** When the current window began to show (ms). */
    var startTime: Long = 0

    /** When the flow was paused (ms), 0 while it is shown. */
    var pauseTime: Long = 0

    /** Records the window shown until now (the previous one, as the list comes to rest on a new one). */
    fun varPreviousPages() {
        val shown = entries ?: return
        val end = if (pauseTime > 0) pauseTime else System.currentTimeMillis()
        collector.collect(session, shown, end - startTime)
    }

    /** The flow shows again: the paused time does not count for the current window. */
    fun resume() {
        if (pauseTime > 0) {
            startTime += System.currentTimeMillis() - pauseTime
            pauseTime = 0
        }
    }

    /** The flow's view goes: its last window is recorded and dropped. */
    fun release() {
        varPreviousPages()
        entries = null
    }
}
