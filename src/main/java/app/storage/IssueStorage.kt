package app.storage

import android.content.Context
import app.core.BillingRepository
import app.core.TaskScheduler
import app.providers.AppConfiguration
import app.providers.AppStateMonitor
import app.providers.UserSettings

/**
 * The downloaded issues on the device, with what the account may open.
 */
class IssueStorage(
    val context: Context,
    val billingRepository: BillingRepository,
    val appConfiguration: AppConfiguration,
    val userSettings: UserSettings,
    val taskScheduler: TaskScheduler,
    val appStateMonitor: AppStateMonitor
)
