/*
 * Answers the catalog section of the AppConfiguration the untyped provider yields, asking the
 * provider again on each get instead of keeping the first result.
 */
package app.catalog

import dagger.internal.Factory
import javax.inject.Provider
import app.providers.AppConfiguration
import app.providers.AppConfiguration.CatalogConfig

/**
 * The catalog part of the app's configuration.
 */
class CatalogConfigFactory(
    private val appConfiguration: Provider<*>
) : Factory<CatalogConfig> {

    override fun get(): CatalogConfig {
        val appConfigurationValue = appConfiguration.get() as AppConfiguration
        return appConfigurationValue.catalog
    }
}
