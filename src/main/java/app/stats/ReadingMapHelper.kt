package app.stats

/**
 * The listening time of the radio for the reading statistics: it counts from resume while the
 * player plays; [pausedAt] marks where a pause began, and clear ends the count.
 */
class ReadingMapHelper {
    var startedAt: Long = 0
    var pausedAt: Long = 0
    var listened: Long = 0

    fun resume() {
        if (startedAt != 0L && pausedAt > startedAt) listened += pausedAt - startedAt
        startedAt = System.currentTimeMillis()
        pausedAt = 0
    }

    fun clear() {
        startedAt = 0
        pausedAt = 0
        listened = 0
    }
}
