package app.user

import app.core.BillingRepository
import app.providers.AppConfiguration
import app.storage.IssueStorage

/**
 * The user's library: the bought and downloaded issues of the account.
 */
class UserLibrary(
    val billingRepository: BillingRepository,
    val issueStorage: IssueStorage,
    val appConfiguration: AppConfiguration,
    val userActivityTracker: UserActivityTracker
)
