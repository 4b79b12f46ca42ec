package app.di

import app.mirovik.MirovikController
import cobranding.CoBrandingRecommendationRepository
import cobrandingsource.CoBrandingConfigurationRemoteDataSource
import dagger.internal.Factory

class CoBrandingRecommendationFactory (
    private val featureModule: FeatureModule,
    private val remoteDataSourceProvider: Factory<CoBrandingConfigurationRemoteDataSource>,
    private val mirovikProvider: Factory<MirovikController>
) : Factory<CoBrandingRecommendationRepository> {
    /**
     * Each call resolves the remote data source and mirovik controller afresh and builds a new
     * repository. featureModule is not consulted.
     */
    override fun get(): CoBrandingRecommendationRepository
    {
        val remoteDataSource = remoteDataSourceProvider.get()
        val mirovik = mirovikProvider.get()
        return CoBrandingRecommendationRepository(remoteDataSource, mirovik)
    }
}
