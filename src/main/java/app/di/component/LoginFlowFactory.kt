package app.di.component

import android.content.Context
import app.modules.NavigationModule
import app.navigation.HomeFragmentFactory
import app.navigation.NavigationRouter
import app.providers.AppConfiguration
import app.di.ServiceLocator
import com.evsanor.android.core.ServiceManager
import dagger.internal.Factory
import javax.inject.Provider

/**
 * The app's navigation (the login flow the screens open sign-in, home, library and deep links
 * with): a NavigationRouter on the context, the graph's service manager and configuration, the
 * locator's service reachability, and the home fragment factory on the sign-in provider registry.
 * The purchase, billing and premium sources are the flow's to ask when it opens a purchase.
 */
class LoginFlowFactory(
    private val module: NavigationModule,
    private val context: Provider<*>,
    private val appConfiguration: Provider<*>,
    private val serviceManager: Provider<*>,
    private val purchaseService: Provider<*>,
    private val billingRepository: Provider<*>,
    private val premiumManager: Provider<*>
) : Factory<app.navigation.LoginFlowFactory> {

    override fun get(): app.navigation.LoginFlowFactory {
        val locator = ServiceLocator.getInstance()
        val configuration = appConfiguration.get() as AppConfiguration
        val fragmentFactory = HomeFragmentFactory(configuration, locator.getClientConfigRepository())
        return NavigationRouter(
            context.get() as Context,
            serviceManager.get() as ServiceManager,
            locator.serviceReachability,
            configuration,
            fragmentFactory
        )
    }
}
