package app.cobranding.entity

/**
 * The co-branding configuration the server keeps for a sponsor (a mirovik): the services it
 * covers, its colour, title, logo and the link its banner opens. The books list reads the same
 * values under the sponsor's names ([sponsors], [id], [name], [miroVikText]).
 */
data class CoBrandingEntity(
    val serviceIds: List<String>?,
    val color: String?,
    val title: String?,
    val logoUrl: String?,
    val link: String?,
) {
    /** The sponsored services. */
    val sponsors: List<String>?
        get() = serviceIds

    /** The sponsor's colour, the value the books list keeps in the configuration's colour. */
    val id: String?
        get() = color

    val name: String?
        get() = title

    /** The sponsor's link. */
    val miroVikText: String?
        get() = link
}
