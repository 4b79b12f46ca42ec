/*
 * Builds a LicenseRemoteDataSource from a service manager and a context helper, both resolved
 * again on every get(); the buildFlags argument is stored but not read.
 */
package app.di

import app.providers.ContextHelper
import com.evsanor.android.core.ServiceManager
import dagger.internal.Factory
import remote.LicenseRemoteDataSource

class SessionManagerFactory(
    private val buildFlags: BuildFlags,
    private val serviceManagerProvider: Factory<ServiceManager>,
    private val generalInfoProvider: Factory<ContextHelper>
) : Factory<LicenseRemoteDataSource> {
    override fun get(): LicenseRemoteDataSource {
        val serviceManager = serviceManagerProvider.get()
        val generalInfo = generalInfoProvider.get()
        return LicenseRemoteDataSource(serviceManager, generalInfo)
    }
}
