package app.sessions

import android.content.Context
import app.providers.AppConfiguration
import app.providers.ContextHelper
import com.evsanor.android.core.ServiceManager
import dagger.internal.Factory
import javax.inject.Provider
import remote.LicenseRemoteDataSource

/**
 * The licence session of the app graph (a new LicenseRemoteDataSource per call, on the service
 * manager and the app's registration info on the context); the configuration takes no part.
 */
class SessionManagerFactory(
    private val context: Provider<*>,
    private val appConfiguration: Provider<*>,
    private val serviceManager: Provider<*>
) : Factory<LicenseRemoteDataSource> {

    override fun get(): LicenseRemoteDataSource {
        val contextValue = context.get() as Context
        return LicenseRemoteDataSource(serviceManager.get() as ServiceManager, ContextHelper(contextValue))
    }
}
