package app.errors

import app.providers.AppConfiguration

/**
 * Reports errors to the crash reporting when the configuration has it on.
 */
class ErrorReporter(
    val appConfiguration: AppConfiguration
)
