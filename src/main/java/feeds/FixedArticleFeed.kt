package feeds

import com.evsanor.android.core.Service
import feed.ArticleFeedBase
import items.ArticleItem
import items.ListItem
import model.Article

/**
 * A feed of a given list of articles (a reader's fixed selection): its one page is those articles,
 * after which it has no more. A reader does not add the article it opens to such a feed.
 */
class FixedArticleFeed(
    service: Service?,
    fixedArticles: List<Article>,
    private val feedName: String,
) : ArticleFeedBase(service) {

    private var loaded = false

    init {
        articles.addAll(fixedArticles)
    }

    override fun fetchPage(): io.reactivex.Observable<List<ListItem>> {
        if (loaded) {
            return io.reactivex.Observable.just(emptyList())
        }
        loaded = true
        return io.reactivex.Observable.just(articles.map { ArticleItem(it) })
    }

    override fun getFeedName(): String = feedName
}
