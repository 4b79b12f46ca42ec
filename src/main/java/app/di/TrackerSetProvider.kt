/*
 * Wraps the single AnalyticsTracker from its provider in a new one-element HashSet on each get(),
 * giving a set-typed binding.
 */
package app.di

import app.analytics3.AnalyticsTracker
import app.analytics3.AnalyticsTrackerProvider
import java.util.HashSet

class TrackerSetProvider(val module: ContextModule, trackerProvider: AnalyticsTrackerProvider) : dagger.internal.Factory<Set<AnalyticsTracker>> {
    val trackerProvider: javax.inject.Provider<AnalyticsTracker>
    override fun get(): Set<AnalyticsTracker> {
        val tracker = trackerProvider.get()
        return HashSet(listOf(tracker))
    }

    init {
        // AnalyticsTrackerProvider is viewed as Provider<AnalyticsTracker>; the cast is unchecked,
        // so its element type is not verified here.
        @Suppress("UNCHECKED_CAST")
        this.trackerProvider = trackerProvider as javax.inject.Provider<AnalyticsTracker>
    }
}
