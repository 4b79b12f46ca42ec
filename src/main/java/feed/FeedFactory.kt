package feed

/**
 * The online home feed: one top-news feed, shared by the screens that show it, so its pages and
 * tokens survive a screen being rebuilt.
 */
object FeedFactory {

    private var homeFeed: TopNewsFeed? = null

    @JvmStatic
    @Synchronized
    fun getInstance(): ArticleFeedBase = homeFeed ?: TopNewsFeed(null).also { homeFeed = it }

    /** The feed an article is read in when its screen has none: the home feed. */
    @JvmStatic
    fun get(): ArticleFeedBase = getInstance()
}
