package app.cobranding

/**
 * The co-branding a sponsor puts on the catalog screens: the services it covers ([serviceIds]), its
 * [color], [title], [logoUrl] and the [link] its banner opens. Built from the fetched co-branding
 * entity; screens show it as a co-branding row or section.
 */
data class CoBrandingConfigurationItem(
    val serviceIds: List<String>,
    val color: String?,
    val title: String?,
    val logoUrl: String?,
    val link: String?,
)
