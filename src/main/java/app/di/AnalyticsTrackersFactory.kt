package app.di

import analytics.AnalyticsTracker2
import app.analytics.IssueAnalyticsTrackerFactory
import app.analytics3.ReaderEventSink
import app.providers.AppConfiguration
import com.google.firebase.analytics.FirebaseAnalytics
import dagger.internal.Factory
import javax.inject.Provider

/**
 * The trackers the app reports to, as one collection for the composite tracker's set: the app's
 * analytics tracker (built by [issueTrackerFactory]) and the Firebase Analytics tracker (with the
 * app's configuration from [appConfiguration]).
 */
class AnalyticsTrackersFactory(
    private val module: ContextModule,
    private val issueTrackerFactory: IssueAnalyticsTrackerFactory,
    private val appConfiguration: Provider<*>
) : Factory<Collection<ReaderEventSink>> {

    override fun get(): Collection<ReaderEventSink> = listOf(
        issueTrackerFactory.get(),
        AnalyticsTracker2(FirebaseAnalytics.getInstance(module.context), appConfiguration.get() as AppConfiguration)
    )
}
