package feed

import app.di.ServiceLocator

/**
 * The online home feed: one top-news feed per application start (its service locator), shared by
 * the screens that show it, so its pages and tokens survive a screen being rebuilt.
 */
object FeedFactory {

    private var homeFeed: TopNewsFeed? = null

    /** The service locator of the start the feed belongs to. */
    private var owner: ServiceLocator? = null

    @JvmStatic
    @Synchronized
    fun getInstance(): ArticleFeedBase {
        val locator = ServiceLocator.getInstance()
        if (owner !== locator) {
            owner = locator
            homeFeed = null
        }
        return homeFeed ?: TopNewsFeed(null).also { homeFeed = it }
    }

    /** The feed an article is read in when its screen has none: the home feed. */
    @JvmStatic
    fun get(): ArticleFeedBase = getInstance()
}
