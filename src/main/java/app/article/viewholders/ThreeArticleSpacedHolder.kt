/*
 * Binds the first three articles of a grouped feed item into three layout slots, all through
 * ArticleBinder.bindArticleLines. The first slot passes 10, and the second and third pass 4. Each
 * slot is skipped when its view is absent. A present slot reads its article at a fixed index, so
 * the group needs an article for every slot in the layout.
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

class ThreeArticleSpacedHolder(itemView: View) : BaseArticleHolder(itemView) {

    companion object {
        const val NONE = 0
    }

    override fun bindArticles(service: Service, model: Article, listener: ArticleListener, extraInfoArticleListener: ArticleExtraListener?, articlePreviewLayoutManager: ArticlePreviewLayoutManager, mode: ReadingSource) {

        // The cast throws ClassCastException unless the model is an ArticleGroupItem.
        val group = model as ArticleGroupItem
        val article1 = itemView.findViewById<ViewGroup>(R.id.article1)
        val articleItems = group.articles
        // Only the first slot uses 10, so editing it leaves the other two slots unchanged.
        if (article1 != null) {
            ArticleBinder.bindArticleLines(listener, article1,
                    articleItems[0].section, 10, articleItems[0].article)
        }
        val article2 = itemView.findViewById<ViewGroup>(R.id.article2)
        if (article2 != null) {
            ArticleBinder.bindArticleLines(listener, article2,
                    articleItems[1].section, 4, articleItems[1].article)
        }
        val article3 = itemView.findViewById<ViewGroup>(R.id.article3)
        if (article3 != null) {
            // Articles after index 2 are never bound.
            ArticleBinder.bindArticleLines(listener, article3,
                    articleItems[2].section, 4, articleItems[2].article)
        }
    }

    override fun onRecycle() {

    }
}
