package app.issues.repository

import app.catalog.TrialEligibilityService
import app.data.DeviceInfo
import app.issues.AccessDataSource
import app.issues.mapping.AccessStatusMapper
import app.providers.AppConfiguration

/**
 * What the account may open of each issue (bought, subscribed, trial).
 */
class IssueAccessRepository(
    val accessDataSource: AccessDataSource,
    val deviceInfo: DeviceInfo,
    val trialEligibilityService: TrialEligibilityService,
    val accessStatusMapper: AccessStatusMapper,
    val appConfiguration: AppConfiguration
)
