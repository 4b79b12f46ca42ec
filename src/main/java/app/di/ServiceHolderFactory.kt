/*
 * Hands out Factory objects for Router and ServiceHolder through two companion methods, each
 * wrapping its providers in a private generator. Resolution waits until the generator's get(),
 * which calls the providers again every time and builds a new instance. The AppModule given for
 * routers is kept but is not used to build them.
 */
package app.di

import android.content.Context
import app.providers.AppConfiguration
import com.evsanor.android.core.ServiceManager
import factory.Factory
import navigation.Router
import services.ServiceHolder

class ServiceHolderFactory {
    companion object {
        fun newRouter(
            module: AppModule,
            contextProvider: Factory<Context>
        ): Factory<Router> =
            RouterCreatorGenerator(module, contextProvider)

        fun newServiceHolder(
            serviceManagerProvider: Factory<ServiceManager>,
            appConfigurationProvider: Factory<AppConfiguration>
        ): Factory<ServiceHolder> =
            ServiceHolderCreatorGenerator(serviceManagerProvider, appConfigurationProvider)
    }

    private class RouterCreatorGenerator(
        val module: AppModule,
        val contextProvider: Factory<Context>
    ) : Factory<Router> {

        override fun get(): Router {
            return Router(contextProvider.get())
        }
    }

    private class ServiceHolderCreatorGenerator(
        val serviceManagerProvider: Factory<ServiceManager>,
        val appConfigurationProvider: Factory<AppConfiguration>
    ) : Factory<ServiceHolder> {

        /**
         * Resolves the service manager before the app configuration, which is the order
         * ServiceHolder's constructor takes them in.
         */
        override fun get(): ServiceHolder {
            return ServiceHolder(
                serviceManagerProvider.get(),
                appConfigurationProvider.get()
            )
        }
    }
}
