package app.providers

import android.content.Context
import com.evsanor.android.core.ServiceManager

/**
 * Follows whether the app is in front or in the background, for the active service.
 */
class AppStateMonitor(
    val context: Context,
    val serviceManager: ServiceManager
)
