/*
 * Builds a new ErrorReporter on each get for the dependency graph, reading the configuration from
 * its provider every time, so no reporter is shared between calls.
 */
package app.errors

import dagger.internal.Factory
import javax.inject.Provider
import app.providers.AppConfiguration

/**
 * The error reporter.
 */
class ErrorReporterFactory(
    private val appConfiguration: Provider<*>
) : Factory<ErrorReporter> {

    override fun get(): ErrorReporter {
        // The provider is untyped, so its value is cast to AppConfiguration here.
        val appConfigurationValue = appConfiguration.get() as AppConfiguration
        return ErrorReporter(appConfigurationValue)
    }
}
