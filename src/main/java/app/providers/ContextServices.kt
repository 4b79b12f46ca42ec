package app.providers

import android.content.Context

/**
 * The context together with the app's configuration and the [CoreServices]. ContextAndAppProvider
 * builds a new one on each get().
 */
class ContextServices(
    val context: Context,
    val appConfiguration: AppConfiguration,
    val coreServices: CoreServices
)
