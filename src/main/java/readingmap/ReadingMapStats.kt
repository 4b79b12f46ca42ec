package readingmap

import analytics.ReadingMapEntries
import com.google.gson.JsonObject

/** One still window of a flow's list as a row of the stats table: the session's [type] and its [entries]. */
class ReadingMapStats(@JvmField val type: Int, @JvmField val entries: List<ReadingMapEntry>)

/** A card of the window as the row keeps it: the card's entry, how long it was shown, and the session's name. */
class ReadingMapEntry(
    private val entry: ReadingMapEntries.ReadingMapEntry,
    private val duration: Long,
    private val session: String
) {
    fun toJson(): JsonObject = entry.toJson(duration).apply { addProperty("session", session) }
}
