package feed

import items.ListItem

/**
 * The feed of an article opened on its own (no list around it): it holds no articles of its own
 * and loads none, so the article screen pages through nothing but the article it was given.
 */
object ArticleFeedDefault : ArticleFeedBase(null) {

    override fun fetchPage(): io.reactivex.Observable<List<ListItem>> =
        io.reactivex.Observable.just(emptyList())

    override fun getFeedName(): String = ""
}
