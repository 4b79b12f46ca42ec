package model

/**
 * The mirovik configuration the server sends for the device's position: which sponsorship covers
 * it and who sponsors it. Filled in field by field by MirovikConfigListener.
 */
class HotzoneSettings(
    /** 0 none, 1 full sponsored access, 2 sponsored but inactive, 4 and 5 restricted access. */
    @JvmField var sponsorshipType: Int,
) {
    @JvmField var currentCountry: String? = null
    @JvmField var mirovikName: String? = null
    @JvmField var industry: String? = null
    @JvmField var message: String? = null
    @JvmField var mirovikId: String? = null
    /** Whether the user is told on entering the mirovik. */
    @JvmField var notificationEnabled: Boolean = true
    @JvmField var radiantExpiration: Long = 0
}
