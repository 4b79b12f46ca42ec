package cobrandingsource

import app.cobranding.entity.CoBrandingEntity

/**
 * The server side of the co-branding configuration (the partner branding shown for a hotspot or
 * a sponsored service). The DI graph hands it to [cobranding.CoBrandingRecommendationRepository].
 */
class CoBrandingConfigurationRemoteDataSource(private val api: CoBrandingApi) {

    /** The configuration of the mirovik [mirovikId]; fails as the request fails. */
    suspend fun fetch(mirovikId: String): CoBrandingEntity = api.getConfiguration(mirovikId)
}
