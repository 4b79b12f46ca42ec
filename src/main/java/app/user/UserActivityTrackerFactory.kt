/*
 * A dagger Factory that builds a new UserActivityTracker on each get() from the configuration,
 * settings and analytics tracker its providers yield.
 */
package app.user

import dagger.internal.Factory
import javax.inject.Provider
import app.analytics3.CompositeAnalyticsTracker
import app.providers.AppConfiguration
import app.providers.UserSettings

/**
 * The user activity tracker.
 */
class UserActivityTrackerFactory(
    private val appConfiguration: Provider<*>,
    private val userSettings: Provider<*>,
    private val analyticsTracker: Provider<*>
) : Factory<UserActivityTracker> {

    override fun get(): UserActivityTracker {
        // The providers are untyped, so each value is cast; a null or other-typed value makes the
        // cast throw.
        val appConfigurationValue = appConfiguration.get() as AppConfiguration
        val userSettingsValue = userSettings.get() as UserSettings
        val analyticsTrackerValue = analyticsTracker.get() as CompositeAnalyticsTracker
        return UserActivityTracker(appConfigurationValue, userSettingsValue, analyticsTrackerValue)
    }
}
