package app.analytics

import app.analytics3.CompositeAnalyticsTracker
import app.analytics3.ReaderEventSink
import dagger.internal.Factory
import javax.inject.Provider

/** The composite tracker, sending to every tracker of [trackers] (asked once per call). */
class CompositeAnalyticsTrackerFactory(
    private val trackers: Provider<out Set<ReaderEventSink>>
) : Factory<CompositeAnalyticsTracker> {

    override fun get(): CompositeAnalyticsTracker = CompositeAnalyticsTracker(trackers.get())
}
