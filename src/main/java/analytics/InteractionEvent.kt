package analytics

import app.issue.TrackingEvent
import app.tracking.SpoorClient

/**
 * The reader's interaction with a barrier or its pop-up (subscribe, sign in, cancel, an offer,
 * restore purchases). Running it posts it through the spoor client; with no client it is dropped.
 */
class InteractionEvent(
    val path: String,
    val sourceProduct: String?,
    val conductedFunction: String?,
    val screen: String
) : TrackingEvent(), () -> Unit {
    val category = "interaction"

    override fun invoke() {
        SpoorClient.instance?.send(this)
    }
}
