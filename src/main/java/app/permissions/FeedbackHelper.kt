package app.permissions

import app.navigation.LoginFlowFactory
import app.providers.AppConfiguration
import app.providers.UserSettings
import dagger.internal.Factory
import javax.inject.Provider
import permissions.PermissionHelper

/**
 * The notification-permission check, a new one per call: the user's settings, a permission helper
 * on the login flow's application context, and the configuration.
 */
class FeedbackHelper(
    private val userSettings: Provider<*>,
    private val loginFlow: Provider<*>,
    private val appConfiguration: Provider<*>
) : Factory<NotificationPermissionChecker> {

    override fun get(): NotificationPermissionChecker = NotificationPermissionChecker(
        userSettings.get() as UserSettings,
        PermissionHelper((loginFlow.get() as LoginFlowFactory).applicationContext),
        appConfiguration.get() as AppConfiguration
    )
}
