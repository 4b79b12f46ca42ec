package app.services

import dagger.internal.Factory
import javax.inject.Provider

/**
 * The event tracker.
 */
class EventTrackerFactory : Factory<EventTracker> {

    override fun get(): EventTracker {
        return EventTracker()
    }

    /** The one factory; it needs nothing, so the graphs share it. */
    object InstanceHolder {
        @JvmField
        val INSTANCE = EventTrackerFactory()
    }
}
