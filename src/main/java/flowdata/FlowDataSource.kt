package flowdata

import app.dradavo.IssueLayout
import com.evsanor.android.core.Service
import com.evsanor.android.reading.nativeflow.blocks.SectionView
import feed.ArticleFeedBase
import items.ArticleItem
import items.ListItem

/**
 * The smart flow's feed of an issue: its [layout]'s pages in order, each page that has articles
 * as a header ([SectionView], the page's section) followed by the cards of its articles, in one
 * page of rows; the articles a reader pages through are the issue's. Without a layout the flow
 * is empty.
 */
class FlowDataSource(service: Service?, private val layout: IssueLayout?) : ArticleFeedBase(service) {

    private var loaded = false

    override fun fetchPage(): io.reactivex.Observable<List<ListItem>> {
        if (loaded || layout == null) return io.reactivex.Observable.just(emptyList())
        loaded = true
        val rows = ArrayList<ListItem>()
        val issueArticles = ArrayList<model.Article>()
        for (page in layout.getPages(false).orEmpty()) {
            if (page.articles.isEmpty()) continue
            rows.add(SectionView(page.number, page.title ?: page.sectionName))
            for (article in page.articles) {
                rows.add(ArticleItem(article))
                issueArticles.add(article)
            }
        }
        articles = issueArticles
        return io.reactivex.Observable.just(rows)
    }

    override fun isExhausted(): Boolean = loaded

    override fun reset() {
        loaded = false
    }

    override fun getFeedName(): String = "smartflow"
}
