package services

import app.di.ServiceLocator
import com.evsanor.android.core.Service

/** The service the user reads through now (the service manager's current one); null before one is registered. */
object CurrentService {
    @JvmStatic
    fun get(): Service? = ServiceLocator.getInstance().serviceManager.currentService
}
