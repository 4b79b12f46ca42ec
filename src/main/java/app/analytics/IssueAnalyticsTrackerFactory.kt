package app.analytics

import dagger.internal.Factory
import javax.inject.Provider
import app.storage.IssueStorage

/**
 * The app's analytics tracker (the issue storage's events go to it).
 */
class IssueAnalyticsTrackerFactory(
    private val issueStorage: Provider<*>
) : Factory<AnalyticsTracker> {

    override fun get(): AnalyticsTracker {
        val issueStorageValue = issueStorage.get() as IssueStorage
        return AnalyticsTracker()
    }
}
