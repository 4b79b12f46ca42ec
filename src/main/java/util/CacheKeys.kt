package util

/** Keys of the feed caches: a prefix and the owner's id ("collection_" + user id; a null id gives "null"). */
object CacheKeys {
    @JvmStatic
    fun build(prefix: String, id: String?): String = prefix + id
}
