package app.services

import dagger.internal.Factory
import javax.inject.Provider

/**
 * The life cycle tracker.
 */
class LifecycleTrackerFactory : Factory<LifecycleTracker> {

    override fun get(): LifecycleTracker {
        return LifecycleTracker()
    }

    /** The one factory; it needs nothing, so the graphs share it. */
    object InstanceHolder {
        @JvmField
        val INSTANCE = LifecycleTrackerFactory()
    }
}
