/*
 * Builds an IssueStorage for Dagger from six javax.inject providers, one per constructor argument.
 * Each get() asks every provider once and passes the values to the constructor in the same order.
 */
package app.storage

import dagger.internal.Factory
import javax.inject.Provider
import android.content.Context
import app.core.BillingRepository
import app.core.TaskScheduler
import app.providers.AppConfiguration
import app.providers.AppStateMonitor
import app.providers.UserSettings

/**
 * The issue storage.
 */
class IssueStorageFactory(
    private val context: Provider<*>,
    private val billingRepository: Provider<*>,
    private val appConfiguration: Provider<*>,
    private val userSettings: Provider<*>,
    private val taskScheduler: Provider<*>,
    private val appStateMonitor: Provider<*>
) : Factory<IssueStorage> {

    /**
     * The providers are untyped, so each value is cast to the type the constructor takes. A
     * provider that gives another type fails here with a ClassCastException.
     */
    override fun get(): IssueStorage {
        val contextValue = context.get() as Context
        val billingRepositoryValue = billingRepository.get() as BillingRepository
        val appConfigurationValue = appConfiguration.get() as AppConfiguration
        val userSettingsValue = userSettings.get() as UserSettings
        val taskSchedulerValue = taskScheduler.get() as TaskScheduler
        val appStateMonitorValue = appStateMonitor.get() as AppStateMonitor
        return IssueStorage(contextValue, billingRepositoryValue, appConfigurationValue, userSettingsValue, taskSchedulerValue, appStateMonitorValue)
    }
}
