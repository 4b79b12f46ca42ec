/*
 * Builds the navigation helper: it reads the app configuration and the controller from their
 * factories and casts the controller to NavigationRouter, which throws ClassCastException for any
 * other type. It then returns a KymNavigationHelper when kymConfig is enabled, otherwise a plain
 * NavigationHelper.
 */
package app.di4

import app.navigation.LoginFlowFactory as NavigationController
import app.inject.ValueFactory
import app.modules.NavigationModule
import app.navigation.KymNavigationHelper
import app.navigation.NavigationHelper
import app.navigation.NavigationRouter
import app.providers.AppConfiguration

class ContentFactoryProvider(
    private val module: NavigationModule,
    private val appConfigProvider: ValueFactory<AppConfiguration>,
    private val navigationProvider: ValueFactory<NavigationController>
): ValueFactory<Any> {

    override fun get(): Any {
        val appConfig = appConfigProvider.get()
        val navigationController = navigationProvider.get()
        val navigation = navigationController as NavigationRouter
        return if (appConfig.kymConfig.enabled) KymNavigationHelper(appConfig, navigation) else NavigationHelper(appConfig, navigation)
    }

}
