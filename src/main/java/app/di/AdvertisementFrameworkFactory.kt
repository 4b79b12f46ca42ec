/*
 * Picks the advertising framework from the current app configuration each time get() is called.
 */
package app.di

import app.ads.AdvertisementFramework
import app.providers.AppConfiguration
import checks.ContextValidator
import dagger.internal.Factory

class AdvertisementFrameworkFactory(
    private val pair: AdvertisementFrameworkPair,
    private val appConfigurationProvider: Factory<AppConfiguration>
) : Factory<AdvertisementFramework> {
    override fun get(): AdvertisementFramework {
        val appConfiguration = appConfigurationProvider.get()
        // A useAdMob value of true selects the pair's AdMob framework and false selects its Ad
        // Manager one; the flag is read again on every call, so a configuration change only
        // affects later calls.
        val framework = when (appConfiguration.adsConfiguration.useAdMob) {
            false -> pair.adManagerAdvertisementFramework
            true -> pair.adMobAdvertisementFramework
        }

        ContextValidator.requireNonNull(framework)
        return framework
    }
}
