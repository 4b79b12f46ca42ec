/*
 * Handles the end of an element's text, with the kind chosen at construction. Kind 0 sets
 * downloadTrackEnable on an AnalyticsConfig. Any other kind sets isDeleted on the MyLibraryItem
 * held in a MutableRef.
 */
package app.analytics2

import android.sax.EndTextElementListener
import app.dradavo.MyLibraryCatalog
import app.dradavo.MyLibraryItem
import app.ui2.MutableRef
import java.util.concurrent.locks.ReentrantReadWriteLock

class DownloadTrackListener(private val kind: Int, private val target: Any) : EndTextElementListener {
    override fun end(s: String?) {
        when (kind) {
            0 -> {
                val config = this.target as AnalyticsConfig
                // toBoolean is true only for "true" in any letter case; "1", other text or null
                // give false.
                config.downloadTrackEnable = s.toBoolean()
            }
            else -> {
                val holder = this.target as MutableRef<*>
                val lock: ReentrantReadWriteLock = MyLibraryCatalog.lock
                val item = holder.value
                // An empty holder is skipped; only the exact text "1" marks the item deleted.
                if (item != null) {
                    val deleted = s == "1"
                    (item as MyLibraryItem).isDeleted = deleted
                }
            }
        }
    }
}
