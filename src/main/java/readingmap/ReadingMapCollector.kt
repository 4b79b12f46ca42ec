package readingmap

import analytics.ReadingMapEntries
import analytics.ReadingMapSession
import app.stats.StatsInsertTask
import app.ui2.ThreadPoolHelper

/**
 * Keeps the reading map the flows record: each still window of a flow's list (its cards, how
 * long it was shown) becomes a row of the stats table `reading_map_sta` (the session's type, the
 * window's entries as a JSON array), written off the main thread ([StatsInsertTask]); the stats upload reads them.
 */
class ReadingMapCollector {

    /** Records [entries], shown for [duration] ms in [session]'s flow; an empty window is not kept. */
    fun collect(session: ReadingMapSession, entries: ReadingMapEntries, duration: Long) {
        if (entries.items.isEmpty() || duration <= 0) return
        val stats = ReadingMapStats(session.type, entries.items.map { ReadingMapEntry(it, duration, session.name) })
        ThreadPoolHelper.COMMON.execute(StatsInsertTask(this, stats))
    }
}
