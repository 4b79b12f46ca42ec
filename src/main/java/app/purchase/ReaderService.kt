package app.purchase

import android.content.Context
import com.evsanor.android.core.ServiceManager

/**
 * What the readers (page and text) reach the active account's service with: the app's context and
 * the service manager.
 */
class ReaderService(val context: Context, val serviceManager: ServiceManager)
