package api

import app.di.ServiceLocator
import catalog.CatalogRequests
import io.reactivex.Completable

/**
 * The top-news feed's position: as the top-news flow comes to rest, the page token ([tag]) of the
 * cards shown is kept as the last home-feed token (the feed starts from it on the next start) and
 * that page of the home feed is asked for, so it is in the request cache when the feed loads it.
 */
object NewsfeedApiManager {

    @JvmStatic
    fun loadTopNews(tag: String): Completable = Completable.fromAction {
        ServiceLocator.getInstance().getUserSettings().prefs.edit()
            .putString("last_home_feed_token", tag)
            .apply()
    }.andThen(CatalogRequests.feedPage(0, 0, tag, null, false).ignoreElement())
}
