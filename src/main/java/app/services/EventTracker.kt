package app.services

import app.comscore.namedPair
import com.comscore.Analytics

/**
 * Sends the app's events to the analytics.
 */
class EventTracker {

    /** A tap on a navigation bar button, sent to comScore as a hidden event named [name]. */
    fun trackButtonClick(name: String) {
        Analytics.notifyHiddenEvent(mutableMapOf(namedPair(name)))
    }
}
