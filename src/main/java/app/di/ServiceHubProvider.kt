package app.di

import android.content.Context
import app.catalog3.ServiceStateManager
import com.evsanor.android.core.ServiceManager

class ServiceHubProvider(
    val module: ContextModule,
    contextProvider: uu.d_2<Context>,
    serviceManagerProvider: uu.d_2<ServiceManager>
) :
    uu.d_2<ServiceStateManager> {
    val contextProvider: gw.a_2<Context> = contextProvider
    val serviceManagerProvider: gw.a_2<ServiceManager> = serviceManagerProvider

    /**
     * Context and ServiceManager are resolved on each call, and a new ServiceStateManager is built
     * each time. Nothing is cached here.
     */
    override fun get(): ServiceStateManager {
        val context = contextProvider.get()
        val serviceManager = serviceManagerProvider.get()
        return ServiceStateManager(context, serviceManager)
    }
}
