/*
 * Chooses and builds the app's navigation router. Each get() pulls the context, configuration,
 * service manager, newspaper provider, reachability and client config from their factories. It
 * builds one HomeFragmentFactory from the configuration and client config, then returns a
 * KymNavigationRouter when kymConfig is enabled or a plain NavigationRouter otherwise.
 */
package app.di4

import android.content.Context
import app.config.ClientConfigRepository
import app.inject.ValueFactory
import app.kym.KymService
import app.modules.NavigationModule
import app.navigation.HomeFragmentFactory
import app.navigation.KymNavigationRouter
import app.navigation.NavigationRouter
import app.newspapers.NewspaperProvider
import app.providers.AppConfiguration
import app.ui2.ServiceReachability
import com.evsanor.android.core.ServiceManager

class HomeScreenProvider(
    private val module: NavigationModule,
    private val contextProvider: ValueFactory<Context>,
    private val appConfigProvider: ValueFactory<AppConfiguration>,
    private val serviceManagerProvider: ValueFactory<ServiceManager>,
    private val newspaperProvider: ValueFactory<NewspaperProvider>,
    private val serviceReachabilityProvider: ValueFactory<ServiceReachability>,
    private val clientConfigRepositoryProvider: ValueFactory<ClientConfigRepository>
): ValueFactory<Any> {

    override fun get(): Any {
        val context = contextProvider.get()
        val appConfig = appConfigProvider.get()
        val serviceManager = serviceManagerProvider.get()
        val newspaper = newspaperProvider.get()
        val serviceReachability = serviceReachabilityProvider.get()
        val clientConfigRepository = clientConfigRepositoryProvider.get()
        val fragmentFactory = HomeFragmentFactory(appConfig, clientConfigRepository)
        // The KYM router also takes a new KymService on the same service manager and the newspaper
        // provider; the plain router does not take the newspaper provider, though its factory is
        // still called above.
        return if (appConfig.kymConfig.enabled) {
            KymNavigationRouter(context, appConfig, KymService(serviceManager), newspaper, serviceManager, serviceReachability, fragmentFactory)
        } else {
            NavigationRouter(context, serviceManager, serviceReachability, appConfig, fragmentFactory)
        }
    }

}
