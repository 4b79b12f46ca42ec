package app.di.component

import dagger.internal.Factory
import javax.inject.Provider
import app.modules.NavigationModule
import app.navigation.LoginFlowFactory
import app.navigation.LoginFlowHelper
import app.providers.AppConfiguration

/**
 * The sign-in starter on the graph's login flow.
 */
class LoginFlowHelperFactory(
    private val module: NavigationModule,
    private val appConfiguration: Provider<*>,
    private val loginFlow: Provider<*>
) : Factory<LoginFlowHelper> {

    override fun get(): LoginFlowHelper {
        val appConfigurationValue = appConfiguration.get() as AppConfiguration
        val loginFlowValue = loginFlow.get() as LoginFlowFactory
        return LoginFlowHelper(appConfigurationValue, loginFlowValue)
    }
}
