/*
 * Builds a UserSettings from three providers, asked anew on each get call, whose values are cast
 * to the constructor's types Context, AppConfiguration and ContextHelper.
 */
package app.providers

import dagger.internal.Factory
import javax.inject.Provider
import android.content.Context

/**
 * The user's settings on the context, configuration and registration info.
 */
class UserSettingsFactory(
    private val context: Provider<*>,
    private val appConfiguration: Provider<*>,
    private val generalInfo: Provider<*>
) : Factory<UserSettings> {

    override fun get(): UserSettings {
        // A provider yielding another type throws ClassCastException here, since Provider<*>
        // checks nothing earlier.
        val contextValue = context.get() as Context
        val appConfigurationValue = appConfiguration.get() as AppConfiguration
        val generalInfoValue = generalInfo.get() as ContextHelper
        return UserSettings(contextValue, appConfigurationValue, generalInfoValue)
    }
}
