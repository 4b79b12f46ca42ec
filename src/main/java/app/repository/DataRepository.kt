package app.repository

import android.content.Context
import app.providers.ContextHelper
import com.evsanor.android.core.ServiceManager

/**
 * The app's data from the server for the active service.
 */
class DataRepository(
    val context: Context,
    val generalInfo: ContextHelper,
    val serviceManager: ServiceManager
)
