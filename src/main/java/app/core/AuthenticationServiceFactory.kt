/*
 * Builds a new authentication service on each get() by reading its four providers (context, user
 * settings, general info and app configuration) and casting each value to the type the constructor
 * needs.
 */
package app.core

import dagger.internal.Factory
import javax.inject.Provider
import android.content.Context
import app.providers.AppConfiguration
import app.providers.ContextHelper
import app.providers.UserSettings

/**
 * A new authentication service per call.
 */
class AuthenticationServiceFactory(
    private val context: Provider<*>,
    private val userSettings: Provider<*>,
    private val generalInfo: Provider<*>,
    private val appConfiguration: Provider<*>
) : Factory<AuthenticationService> {

    override fun get(): AuthenticationService {
        val contextValue = context.get() as Context
        val userSettingsValue = userSettings.get() as UserSettings
        val generalInfoValue = generalInfo.get() as ContextHelper
        val appConfigurationValue = appConfiguration.get() as AppConfiguration
        // Arguments go in the constructor's order, and the general info provider must give a
        // ContextHelper.
        return AuthenticationService(contextValue, userSettingsValue, generalInfoValue, appConfigurationValue)
    }
}
