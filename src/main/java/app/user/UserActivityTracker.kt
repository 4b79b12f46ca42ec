package app.user

import app.analytics3.CompositeAnalyticsTracker
import app.providers.AppConfiguration
import app.providers.UserSettings

/**
 * Reports the user's activity (opened screens, read issues) to the analytics trackers.
 */
class UserActivityTracker(
    val appConfiguration: AppConfiguration,
    val userSettings: UserSettings,
    val analyticsTracker: CompositeAnalyticsTracker
)
