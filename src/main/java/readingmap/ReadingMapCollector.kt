package readingmap

import analytics.ReadingMapEntries
import analytics.ReadingMapSession
import android.content.ContentValues
import app.di.ServiceLocator
import com.google.gson.JsonArray
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

/**
 * Keeps the reading map the flows record: each still window of a flow's list (its cards, how
 * long it was shown) becomes a row of the stats table `reading_map_sta` (the session's type, the
 * window's entries as a JSON array), written off the main thread; the stats upload reads them.
 */
class ReadingMapCollector {

    /** Records [entries], shown for [duration] ms in [session]'s flow; an empty window is not kept. */
    fun collect(session: ReadingMapSession, entries: ReadingMapEntries, duration: Long) {
        if (entries.items.isEmpty() || duration <= 0) return
        val array = JsonArray()
        for (entry in entries.items) {
            array.add(entry.toJson(duration).apply { addProperty("session", session.name) })
        }
        val values = ContentValues()
        values.put("type", session.type)
        values.put("message", array.toString())
        Schedulers.io().scheduleDirect {
            try {
                ServiceLocator.getInstance().databaseHelper.getDatabase()?.insert("reading_map_sta", null, values)
            } catch (e: Exception) {
                Timber.e(e)
            }
        }
    }
}
