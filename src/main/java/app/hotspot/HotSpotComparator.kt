/*
 * Orders hot spot markers by ascending distance, nearest first, returning -1, 0 or 1; for example,
 * distances 2 and 5 give -1.
 */
package app.hotspot

import com.evsanor.android.hotspotmap.model.HotSpotInfoMarker

object HotSpotComparator : (HotSpotInfoMarker, HotSpotInfoMarker) -> Int {
    override fun invoke(h1: HotSpotInfoMarker, h2: HotSpotInfoMarker): Int {
        val location1 = h1.distance
        val location2 = h2.distance
        return when {
            location1 < location2 -> -1
            location1 == location2 -> 0
            else -> 1
        }
    }
}
