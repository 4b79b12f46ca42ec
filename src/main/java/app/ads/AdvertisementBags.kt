package app.ads

/**
 * The advertisement bags the server sends with an issue: one per placement (in the issue, as
 * advice, on unread pages) for the issue and for the newsstand. Each is an opaque text the
 * advertisement framework reads back from the folder; an absent or empty bag is not stored.
 */
class AdvertisementBags(
    @JvmField val bag: String?,
    @JvmField val adviceBag: String?,
    @JvmField val unreadBag: String?,
    @JvmField val newsstandBag: String?,
    @JvmField val newsstandAdviceBag: String?,
    @JvmField val newsstandUnreadBag: String?,
)
