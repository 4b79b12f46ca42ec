/*
 * Builds a new FeatureSettings on each get(), reading the context, configuration and monitor
 * providers in turn.
 */
package app.providers

import dagger.internal.Factory
import javax.inject.Provider
import android.content.Context

/**
 * The feature settings.
 */
class FeatureSettingsFactory(
    private val context: Provider<*>,
    private val appConfiguration: Provider<*>,
    private val appStateMonitor: Provider<*>
) : Factory<FeatureSettings> {

    override fun get(): FeatureSettings {
        // If a provider gives another type, the cast throws ClassCastException before any later
        // provider is read.
        val contextValue = context.get() as Context
        val appConfigurationValue = appConfiguration.get() as AppConfiguration
        val appStateMonitorValue = appStateMonitor.get() as AppStateMonitor
        return FeatureSettings(contextValue, appConfigurationValue, appStateMonitorValue)
    }
}
