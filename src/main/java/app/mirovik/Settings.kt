package app.mirovik

import model.HotzoneSettings

/**
 * The mirovik state of the device: whether it stands in a sponsored hotspot and what that
 * sponsorship gives. [status] is the sponsorship type while the server reports the mirovik
 * enabled, else 0: 0 outside any mirovik, 1 full sponsored access, 2 inside one whose access is
 * not active, 4 and 5 restricted access. Immutable; MirovikController publishes a new one on
 * every change.
 */
class Settings(
    @JvmField val status: Int,
    private val config: HotzoneSettings?,
) {
    /** The mirovik's id, "0" when there is none. */
    val id: String
        get() = config?.mirovikId ?: "0"

    /** The same id, under the name the analytics callers read. */
    val hotspotId: String?
        get() = config?.mirovikId

    val name: String?
        get() = config?.mirovikName

    val industry: String?
        get() = config?.industry

    /** Whether the mirovik's sponsor info is shown to the user. */
    val showInfo: Boolean
        get() = isConnected() && config?.notificationEnabled == true

    /** Full access, not restricted. */
    val isPremium: Boolean
        get() = status == STATUS_ACTIVE

    /** The device stands in a mirovik, whatever its access. */
    fun isConnected(): Boolean = status != STATUS_NONE

    /** The sponsorship grants access, full or restricted. */
    fun isActive(): Boolean = status == STATUS_ACTIVE || status == STATUS_RESTRICTED || status == STATUS_RESTRICTED_2

    fun isMirovikEnabled(): Boolean = isActive()

    fun isEnabled(): Boolean = isActive()

    fun isHotspotAvailable(): Boolean = isActive()

    /** Offers such as trials are not shown while a sponsorship gives access. */
    fun isSuppressed(): Boolean = isActive()

    override fun toString(): String = "Settings(status=$status, id=$id, name=$name)"

    companion object {
        const val STATUS_NONE = 0
        const val STATUS_ACTIVE = 1
        const val STATUS_RESTRICTED = 4
        const val STATUS_RESTRICTED_2 = 5

        /** Outside any mirovik. */
        @JvmField
        val NONE = Settings(STATUS_NONE, null)
    }
}
