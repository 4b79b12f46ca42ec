package app.providers

import android.content.Context

/**
 * Which features are on, from the configuration.
 */
class FeatureSettings(
    val context: Context,
    val appConfiguration: AppConfiguration,
    val appStateMonitor: AppStateMonitor
)
