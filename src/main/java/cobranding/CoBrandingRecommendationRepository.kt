package cobranding

import app.cobranding.entity.CoBrandingEntity
import app.mirovik.MirovikController
import cobrandingsource.CoBrandingConfigurationRemoteDataSource

/**
 * The co-branding recommendations of the place the user is at: the configuration from
 * [remoteDataSource] for the hotspot [mirovikController] reports.
 */
class CoBrandingRecommendationRepository(
    val remoteDataSource: CoBrandingConfigurationRemoteDataSource,
    val mirovikController: MirovikController
) {
    /**
     * The co-branding of the mirovik the device stands in with active access; null outside any
     * (no request is made then). A failed request fails.
     */
    suspend fun getCoBranding(): CoBrandingEntity? {
        val settings = mirovikController.settings
        if (!settings.isActive() || settings.hotspotId == null) return null
        return remoteDataSource.fetch(settings.id)
    }
}
