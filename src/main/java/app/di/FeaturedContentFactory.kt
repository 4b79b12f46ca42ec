/*
 * Assembles a featured content loader from a remote data source, the app configuration and a
 * mirovik controller, each resolved from its provider on every get().
 */
package app.di

import app.mirovik.MirovikController
import app.providers.AppConfiguration
import dagger.internal.Factory
import featured.FeaturedContentRepository as FeaturedContentLoader
import featuredremote.FeaturedContentRemoteDataSource
import app.disposables.DisposableBag as RequestScheduler

class FeaturedContentFactory (
    private val featureModule: FeatureModule,
    private val remoteDataSourceProvider: Factory<FeaturedContentRemoteDataSource>,
    private val appConfigurationProvider: Factory<AppConfiguration>,
    private val mirovikProvider: Factory<MirovikController>
) : Factory<FeaturedContentLoader> {
    override fun get(): FeaturedContentLoader {
        val remoteDataSource = remoteDataSourceProvider.get()
        val appConfiguration = appConfigurationProvider.get()
        val mirovik = mirovikProvider.get()
        // Constructs a new RequestScheduler (a DisposableBag) for each loader rather than
        // injecting one; featureModule plays no part in the result.
        return FeaturedContentLoader(remoteDataSource, appConfiguration, mirovik, RequestScheduler())
    }
}
