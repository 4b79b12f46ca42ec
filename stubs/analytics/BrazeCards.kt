// Stand-in for the Braze SDK's content cards (com.braze:android-sdk-base; see Braze.kt for why).
// Only the members the app calls. A card sends nothing: impressions and clicks logged on it are
// counted in impressionCount / clickCount for a run to read.
package com.braze.models.cards

open class Card(val id: String, val extras: Map<String, String>) {
    @Volatile
    var impressionCount = 0
        private set

    @Volatile
    var clickCount = 0
        private set

    @Synchronized
    fun logImpression(): Boolean {
        impressionCount++
        return true
    }

    @Synchronized
    fun logClick(): Boolean {
        clickCount++
        return true
    }
}

/** A card with an image and a caption. */
class CaptionedImageCard(id: String, extras: Map<String, String>) : Card(id, extras)
