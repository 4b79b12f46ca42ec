package app.providers

import android.content.Context
import com.evsanor.android.core.ServiceManager

/**
 * The core objects the app's controllers start from: the context and the service manager.
 * ContextAndCoreProvider builds a new one on each get(); ContextServices and the Mirovik
 * controller take it in.
 */
class CoreServices(val context: Context, val serviceManager: ServiceManager)
