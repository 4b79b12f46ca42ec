package analytics

import com.google.gson.JsonObject

/**
 * The article cards a flow showed in one still window of its list (what the reading map records
 * when the list comes to rest): one [ReadingMapEntry] a card, in list order.
 */
class ReadingMapEntries {

    val items = ArrayList<ReadingMapEntry>()

    /**
     * One card of the window: its article, how far into the article's text the card's description
     * reaches ([progress], 0..1), the share of the list height the card took ([visibility], 0..1),
     * whether it was opened, and the article's stats ids as the feed gave them.
     */
    class ReadingMapEntry(
        val articleId: String?,
        val progress: Float,
        val visibility: Float,
        val opened: Boolean,
        val statsId: String?,
        val statsSource: String?,
        val statsData: String?
    ) {
        /** The entry as the stats table stores it (with [duration], the ms the window was shown). */
        fun toJson(duration: Long): JsonObject = JsonObject().apply {
            addProperty("articleId", articleId)
            addProperty("progress", progress)
            addProperty("visibility", visibility)
            addProperty("opened", opened)
            addProperty("duration", duration)
            statsId?.let { addProperty("statsId", it) }
            statsSource?.let { addProperty("statsSource", it) }
            statsData?.let { addProperty("statsData", it) }
        }
    }
}
