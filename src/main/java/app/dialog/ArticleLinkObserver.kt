/*
 * Shows an event's error on the fragment's activity through show2, ignoring events without an
 * error.
 */
package app.dialog

import app.ui2.ErrorEvent
import common.show2

class ArticleLinkObserver(private val fragment: IxnoTorFragment) : (ErrorEvent) -> Unit {
    override operator fun invoke(event: ErrorEvent) {
        if (event.error != null) {
            show2(event, fragment.activity)
        }
    }
}
