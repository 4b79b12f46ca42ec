package feed

/**
 * A feed ([feed]) with the key its pages are cached under ([cacheKey]) and its [extras] (e.g. its
 * CollectionOptions).
 */
class FeedCollection<T>(val feed: T, val cacheKey: String) {
    val extras: MutableList<Any> = ArrayList()
}
