/*
 * Builds a new IssueAccessRepository on each get(). Each of its five untyped providers is asked
 * once, and each value is cast to the type the repository's constructor expects. The values are
 * then passed in the constructor's order.
 */
package app.issues.repository

import dagger.internal.Factory
import javax.inject.Provider
import app.catalog.TrialEligibilityService
import app.data.DeviceInfo
import app.issues.AccessDataSource
import app.issues.mapping.AccessStatusMapper
import app.providers.AppConfiguration

/**
 * The issue access repository.
 */
class IssueAccessRepositoryFactory(
    private val accessDataSource: Provider<*>,
    private val deviceInfo: Provider<*>,
    private val trialEligibilityService: Provider<*>,
    private val accessStatusMapper: Provider<*>,
    private val appConfiguration: Provider<*>
) : Factory<IssueAccessRepository> {

    /**
     * Providers are asked in constructor order; a value of the wrong type throws
     * ClassCastException before any repository is made.
     */
    override fun get(): IssueAccessRepository {
        val accessDataSourceValue = accessDataSource.get() as AccessDataSource
        val deviceInfoValue = deviceInfo.get() as DeviceInfo
        val trialEligibilityServiceValue = trialEligibilityService.get() as TrialEligibilityService
        val accessStatusMapperValue = accessStatusMapper.get() as AccessStatusMapper
        val appConfigurationValue = appConfiguration.get() as AppConfiguration
        return IssueAccessRepository(accessDataSourceValue, deviceInfoValue, trialEligibilityServiceValue, accessStatusMapperValue, appConfigurationValue)
    }
}
