/*
 * Chooses the ShareRequestFactory from the registry's map according to the tracking configuration,
 * on each get().
 */
package app.di

import app.di.TrackingService as SharingUseCaseType
import app.catalog5.ShareRequestFactory
import app.providers.AppConfiguration

class SharingUseCaseProvider(val module: SharingUseCaseRegistry,
                             appConfigProvider: dagger.internal.Factory<AppConfiguration>) : dagger.internal.Factory<ShareRequestFactory> {
    val appConfigProvider: javax.inject.Provider<AppConfiguration> = appConfigProvider

    override fun get(): ShareRequestFactory {
        val appConfig = appConfigProvider.get()
        val sharingUseCaseMap = module.sharingUseCaseMap
        // An AppsFlyer key selects AppsFlyer sharing, otherwise the default one is used
        val shareRequestFactory = if (appConfig.tracking.appsFlyerKey.length > 0) {
            sharingUseCaseMap[SharingUseCaseType.Appsflyer]
        } else {
            sharingUseCaseMap[SharingUseCaseType.PressReader]
        }
        // Throws IllegalArgumentException when the map has no entry for the chosen type; the other
        // entry is not tried instead.
        return requireNotNull(shareRequestFactory)
    }
}
