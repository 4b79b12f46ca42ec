package analytics

import app.issue.TrackingEvent
import app.tracking.SpoorClient

/**
 * Marks that the reader reached a kind of content ("article", "replica", "catalog"), with the
 * content's id when there is one. Running it posts it through the spoor client; with no client it
 * is dropped.
 */
class MarkerItem(val contentType: String, val contentId: String?) : TrackingEvent(), () -> Unit {
    val category = "marker"

    override fun invoke() {
        SpoorClient.instance?.send(this)
    }
}
