package app.theme

import app.icons.IconSet
import app.providers.AppConfiguration
import dagger.internal.Factory
import javax.inject.Provider

/**
 * The publications graph's theme, a new one per call on the configuration and the icon set (the
 * purchase history, cache store and trial checks take no part in it).
 */
class ThemeFactory(
    private val history: Provider<*>,
    private val cacheStore: Provider<*>,
    private val trial: Provider<*>,
    private val iconSet: Provider<*>,
    private val appConfiguration: Provider<*>,
) : Factory<Theme> {

    override fun get(): Theme = Theme(appConfiguration.get() as AppConfiguration, iconSet.get() as IconSet)
}
