package profile

/**
 * A reader's public profile, as the catalog's owner lookup (catalog/publications/<cid>/owner) answers
 * it. Its id names the profile's collections and its social feed.
 */
class UserProfile(@JvmField val id: String) {
    /** The id the collections of this profile are requested and listed under. */
    val profileId: String
        get() = id
}
