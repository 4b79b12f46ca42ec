/*
 * Assembles a FeaturedContentRepository from the remote data source, app configuration and hotspot
 * controller, pulling each from its factory on every get() call.
 */
package app.di4

import featured.FeaturedContentRepository
import app.disposables.DisposableBag
import app.inject.ValueFactory
import app.providers.AppConfiguration
import app.remote.FeaturedContentDataSourceFactory

class FeaturedContentProvider(
    private val module: ContentModule,
    private val featuredContentDataSourceProvider: FeaturedContentDataSourceFactory,
    private val appConfigProvider: ValueFactory<AppConfiguration>,
    private val hotspotControllerProvider: ContentComponent.HotspotControllerProvider
): ValueFactory<Any> {

    override fun get(): Any {
        val featuredContentRemoteDataSource = featuredContentDataSourceProvider.get()
        val appConfig = appConfigProvider.get()
        val hotspotController = hotspotControllerProvider.get()
        // Each call makes a new repository with its own new DisposableBag; nothing in this class
        // keeps or reuses it.
        return FeaturedContentRepository(featuredContentRemoteDataSource, appConfig, hotspotController, DisposableBag())
    }

}
