/*
 * Builds a ServiceStateManager from the context and service-manager providers on each get().
 */
package app.di

import android.content.Context
import app.catalog3.ServiceStateManager
import com.evsanor.android.core.ServiceManager

class ServiceHubProvider(
    val module: ContextModule,
    contextProvider: dagger.internal.Factory<Context>,
    serviceManagerProvider: dagger.internal.Factory<ServiceManager>
) :
    dagger.internal.Factory<ServiceStateManager> {
    val contextProvider: javax.inject.Provider<Context> = contextProvider
    val serviceManagerProvider: javax.inject.Provider<ServiceManager> = serviceManagerProvider

    /**
     * Every call makes a separate ServiceStateManager. ServiceLocator builds its own serviceHub
     * directly, so instances made here are distinct from that one.
     */
    override fun get(): ServiceStateManager {
        val context = contextProvider.get()
        val serviceManager = serviceManagerProvider.get()
        return ServiceStateManager(context, serviceManager)
    }
}
