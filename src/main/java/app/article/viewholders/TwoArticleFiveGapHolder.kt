/*
 * Binds the first two articles of a grouped feed item into two layout slots. The first uses
 * ArticleBinder.bindArticle, and the second uses bindArticleLines with an extra value of 5. Each
 * slot is looked up by id and skipped when missing. A present slot reads its article at a fixed
 * index, so the group needs an article for each slot present.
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

class TwoArticleFiveGapHolder(itemView: View) : BaseArticleHolder(itemView) {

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

        if (article1 != null) {
            ArticleBinder.bindArticle(listener,
                    article1,
                    articleItems[0].section,
                    articleItems[0].article)
        }
        val article2 = itemView.findViewById<ViewGroup>(R.id.article2)

        // Only this second slot receives 5, and any articles after index 1 are left unbound.
        if (article2 != null) {
            ArticleBinder.bindArticleLines(listener,
                    article2,
                    articleItems[1].section,
                    5,
                    articleItems[1].article)
        }
    }

    override fun onRecycle() {

    }
}
