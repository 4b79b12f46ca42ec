/*
 * Handles the end of an element's text, with the kind chosen at construction. Kind 0 sets
 * readTrackThreshold on an AnalyticsConfig. Any other kind sets isPinned on the MyLibraryItem held
 * in a MutableRef.
 */
package app.analytics2

import android.sax.EndTextElementListener
import app.dradavo.MyLibraryCatalog
import app.dradavo.MyLibraryItem
import app.ui2.MutableRef
import java.util.concurrent.locks.ReentrantReadWriteLock

class ThresholdListener(private val kind: Int, private val target: Any) : EndTextElementListener {
    override fun end(s: String?) {
        when (kind) {
            0 -> {
                // The threshold arrives in minutes and is stored in milliseconds
                val config = this.target as AnalyticsConfig
                // For example "5" gives 5 × 60 × 1000 = 300,000. Non-numeric or null text throws,
                // and values above 35,791 minutes exceed Int range.
                config.readTrackThreshold = s!!.toInt() * 60 * 1000
            }
            else -> {
                val holder = this.target as MutableRef<*>
                val lock: ReentrantReadWriteLock = MyLibraryCatalog.lock
                val item = holder.value
                if (item != null) {
                    // Only the exact text "1" pins the item; an empty holder is skipped.
                    val pinned = s == "1"
                    (item as MyLibraryItem).isPinned = pinned
                }
            }
        }
    }
}
