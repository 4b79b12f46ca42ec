/*
 * Binds the first three articles of a grouped feed item into three layout slots. The first two use
 * ArticleBinder.bindArticle, and the third uses bindArticleLines with an extra argument of 13.
 * Each slot is skipped when its view is absent. A present slot reads its article at a fixed index,
 * so the group must hold an article for every slot the layout contains.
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

class ThreeArticleMixedHolder(itemView: View) : BaseArticleHolder(itemView) {

    companion object {
        const val NONE = 0
    }

    override fun bindArticles(service: Service,
                              model: Article,
                              listener: ArticleListener,
                              extraInfoArticleListener: ArticleExtraListener?,
                              articlePreviewLayoutManager: ArticlePreviewLayoutManager,
                              mode: ReadingSource) {

        // The cast throws ClassCastException unless the model is an ArticleGroupItem.
        val group = model as ArticleGroupItem

        val article1 = itemView.findViewById<ViewGroup>(R.id.article1)
        val articleItems = group.articles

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
        val article3 = itemView.findViewById<ViewGroup>(R.id.article3)

        // Only this slot goes through bindArticleLines, so changing 13 affects the third article
        // alone while the first two keep the plain binding.
        if (article3 != null) {
            ArticleBinder.bindArticleLines(listener,
                    article3,
                    articleItems[2].section,
                    13,
                    articleItems[2].article)
        }
    }

    override fun onRecycle() {

    }
}
