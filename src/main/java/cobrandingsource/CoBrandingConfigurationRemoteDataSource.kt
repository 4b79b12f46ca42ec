package cobrandingsource

/**
 * The server side of the co-branding configuration (the partner branding shown for a hotspot or
 * a sponsored service). The DI graph hands it to [cobranding.CoBrandingRecommendationRepository].
 */
class CoBrandingConfigurationRemoteDataSource
