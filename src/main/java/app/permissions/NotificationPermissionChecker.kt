/*
 * Decides whether to prompt for notification permission. This is true only when the stored
 * preference (default true) allows it, POST_NOTIFICATIONS is not granted, the feature flag is off,
 * and the app configuration does not disable requests.
 */
package app.permissions

import app.issue.FeatureFlags
import app.providers.AppConfiguration
import app.providers.UserSettings
import permissions.PermissionHelper as PermissionHelperWrapper

class NotificationPermissionChecker(
    val userSettings: UserSettings,
    val permissionHelperWrapper: PermissionHelperWrapper,
    val appConfiguration: AppConfiguration
) {
    fun shouldShowNotificationRequest(): Boolean {
        val featureEnabled = FeatureFlags.enabled
        val requestAllowed = !appConfiguration.notifications.requestDisabled
        val userWantsRequest = userSettings.preferences.getBoolean("show_notifications_request", true)
        val permissionMissing = !permissionHelperWrapper.hasPermission("android.permission.POST_NOTIFICATIONS")
        return userWantsRequest && permissionMissing && !featureEnabled && requestAllowed
    }
}
