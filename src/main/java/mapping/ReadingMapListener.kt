package mapping

import com.evsanor.android.NewspaperView

/**
 * Told by the render view when what it shows changes (a page turn, a zoom or a pan), so the
 * reader records the new reading map.
 */
class ReadingMapListener(private val reader: NewspaperView) {

    fun onReadingMapChanged() {
        if (!reader.isFinishing && reader.readingTracker != null) {
            reader.saveReadingMapData()
        }
    }
}
