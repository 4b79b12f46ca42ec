package cobranding

import app.mirovik.MirovikController
import cobrandingsource.CoBrandingConfigurationRemoteDataSource

/**
 * The co-branding recommendations of the place the user is at: the configuration from
 * [remoteDataSource] for the hotspot [mirovikController] reports.
 */
class CoBrandingRecommendationRepository(
    val remoteDataSource: CoBrandingConfigurationRemoteDataSource,
    val mirovikController: MirovikController
)
