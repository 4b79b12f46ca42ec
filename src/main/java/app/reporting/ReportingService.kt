package app.reporting

import android.content.Context
import app.providers.AppConfiguration
import com.evsanor.android.core.ServiceManager

/**
 * Reports problems of the app to its crash reporting with what identifies them: the app, its
 * configuration (whether crash reporting is on) and the account's service. The start-up sets one
 * on the service locator.
 */
class ReportingService(
    val context: Context,
    val appConfiguration: AppConfiguration,
    val serviceManager: ServiceManager
)
