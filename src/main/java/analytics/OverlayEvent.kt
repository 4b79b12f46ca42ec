package analytics

import app.issue.OverlayType
import app.issue.TrackingEvent
import app.tracking.SpoorClient

/**
 * An overlay (the barrier or a pop-up) shown over the named content. Running it posts it through
 * the spoor client; with no client it is dropped.
 */
class OverlayEvent(val overlayType: OverlayType, val title: String) : TrackingEvent(), () -> Unit {
    val category = "overlay"

    override fun invoke() {
        SpoorClient.instance?.send(this)
    }
}
