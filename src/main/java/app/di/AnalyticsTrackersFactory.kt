package app.di

import app.analytics.IssueAnalyticsTrackerFactory
import app.analytics3.ReaderEventSink
import dagger.internal.Factory

/**
 * The trackers the app reports to, as one collection for the composite tracker's set: the app's
 * analytics tracker (built by [issueTrackerFactory]).
 */
class AnalyticsTrackersFactory(
    private val module: ContextModule,
    private val issueTrackerFactory: IssueAnalyticsTrackerFactory
) : Factory<Collection<ReaderEventSink>> {

    override fun get(): Collection<ReaderEventSink> = listOf(issueTrackerFactory.get())
}
