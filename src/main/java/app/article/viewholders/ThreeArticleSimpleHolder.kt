/*
 * Binds the first three articles of a grouped feed item into three layout slots, each through
 * ArticleBinder.bindArticle with the article's own section. Slots missing from the layout are
 * skipped. A present slot indexes the group's articles directly, with no size check. A group with
 * two articles and all three slots present therefore fails with IndexOutOfBoundsException at the
 * third slot.
 */
package app.article.viewholders

import android.view.View
import android.view.ViewGroup
import app.feed.viewholder.ArticleBinder
import app.feed.viewholder.BaseArticleHolder
import app.reading.listeners.ReadingSource
import com.evsanor.android.core.Service
import com.nacion2.xalokpaper2.R
import listeners.ArticleListener
import preview.ArticlePreviewLayoutManager
import extras.ArticleExtraListener
import app.feed.model.Article
import models.ArticleGroupItem

class ThreeArticleSimpleHolder(itemView: View) : BaseArticleHolder(itemView) {

    companion object {
        const val NONE = 0
    }

    override fun bindArticles(service: Service,
                              model: Article,
                              listener: ArticleListener,
                              extraInfoArticleListener: ArticleExtraListener?,
                              articlePreviewLayoutManager: ArticlePreviewLayoutManager,
                              mode: ReadingSource) {
        // The cast throws ClassCastException for any model that is not an ArticleGroupItem.
        val group = model as ArticleGroupItem

        val article1 = itemView.findViewById<ViewGroup>(R.id.article1)
        val articleItems = group.articles

        // Indexing happens inside the null check, so an absent slot never requires its article to
        // exist.
        if (article1 != null) {
            ArticleBinder.bindArticle(listener,
                    article1,
                    articleItems[0].section,
                    articleItems[0].article)
        }

        val article2 = itemView.findViewById<ViewGroup>(R.id.article2)

        if (article2 != null) {
            ArticleBinder.bindArticle(listener,
                    article2,
                    articleItems[1].section,
                    articleItems[1].article)
        }

        // Any articles after the third are left unbound, and no slot's visibility is set.
        val article3 = itemView.findViewById<ViewGroup>(R.id.article3)

        if (article3 != null) {
            ArticleBinder.bindArticle(listener,
                    article3,
                    articleItems[2].section,
                    articleItems[2].article)
        }
    }

    override fun onRecycle() {

    }
}
