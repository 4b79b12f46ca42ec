/*
 * Binds the first two articles of a grouped feed item. The first goes through
 * ArticleBinder.bindArticleLines with 10, and the second through plain bindArticle. Each slot is
 * skipped when absent from the layout. A present slot reads its article at a fixed index without a
 * size check.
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

class TwoArticleFirstGapHolder(itemView: View) : BaseArticleHolder(itemView) {

    companion object {
        const val NONE = 0
    }

    override fun bindArticles(service: Service, model: Article, listener: ArticleListener, extraInfoArticleListener: ArticleExtraListener?, articlePreviewLayoutManager: ArticlePreviewLayoutManager, mode: ReadingSource) {

        // The cast throws ClassCastException unless the model is an ArticleGroupItem.
        val group = model as ArticleGroupItem
        val article1 = itemView.findViewById<ViewGroup>(R.id.article1)
        val articleItems = group.articles

        if (article1 != null) {
            ArticleBinder.bindArticleLines(listener, article1,
                    articleItems[0].section, 10, articleItems[0].article)
        }
        val article2 = itemView.findViewById<ViewGroup>(R.id.article2)

        // The second slot takes no extra argument. Articles beyond index 1 are never shown.
        if (article2 != null) {
            ArticleBinder.bindArticle(listener, article2,
                    articleItems[1].section, articleItems[1].article)
        }
    }

    override fun onRecycle() {

    }
}
