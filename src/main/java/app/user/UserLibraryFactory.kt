/*
 * A dagger Factory that builds a new UserLibrary on each get() from its four providers, the
 * tracker included, so the graph decides whether trackers are shared.
 */
package app.user

import dagger.internal.Factory
import javax.inject.Provider
import app.core.BillingRepository
import app.providers.AppConfiguration
import app.storage.IssueStorage

/**
 * The user's library.
 */
class UserLibraryFactory(
    private val billingRepository: Provider<*>,
    private val issueStorage: Provider<*>,
    private val appConfiguration: Provider<*>,
    private val userActivityTracker: Provider<*>
) : Factory<UserLibrary> {

    override fun get(): UserLibrary {
        // Values are read in constructor-argument order; each cast throws when a provider yields
        // null or another type.
        val billingRepositoryValue = billingRepository.get() as BillingRepository
        val issueStorageValue = issueStorage.get() as IssueStorage
        val appConfigurationValue = appConfiguration.get() as AppConfiguration
        val userActivityTrackerValue = userActivityTracker.get() as UserActivityTracker
        return UserLibrary(billingRepositoryValue, issueStorageValue, appConfigurationValue, userActivityTrackerValue)
    }
}
