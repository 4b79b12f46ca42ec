package profile

/**
 * A reader's public profile, as the catalog's owner lookup (catalog/publications/<cid>/owner) answers
 * it. Its id names the profile's collections and its social feed.
 */
class UserProfile(@JvmField val id: String) {
    /** Whether the reader follows this profile (its social profile answer's "following"). */
    @JvmField var followed: Boolean = false

    /** The id the collections of this profile are requested and listed under. */
    val profileId: String
        get() = id
}
