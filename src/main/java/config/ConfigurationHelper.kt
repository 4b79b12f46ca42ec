package config

import app.di.ServiceLocator
import app.providers.AppConfiguration

/** Reads of the app's configuration as the collections screens make them. */
object ConfigurationHelper {

    /** How the publications list is built (config_access_mode), as HubViewModel.listMode reads it. */
    @JvmStatic
    fun getListMode(): AppConfiguration.AccessMode = ServiceLocator.getInstance().appConfig.publications.listMode
}
