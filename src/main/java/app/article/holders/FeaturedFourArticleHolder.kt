/*
 * Binds a row of four article slots. The model is cast to ArticleGroupItem, and its first four
 * items fill the views article1 to article4 in order. Only the first slot goes through
 * ArticleBinder.bindFeatured, with an extra value of 12. The other three go through
 * ArticleBinder.bind, and clear holds no state to reset.
 */
package app.article.holders

import android.view.View
import android.view.ViewGroup
import app.feed.viewholder.ArticleBinder
import app.feed.viewholder.BaseArticleHolder
import app.reading.listeners.ReadingSource
import com.nacion2.xalokpaper2.R
import com.evsanor.android.core.Service
import listeners.ArticleListener
import preview.ArticlePreviewLayoutManager
import extras.ArticleExtraListener
import app.feed.model.Article
import models.ArticleGroupItem

class FeaturedFourArticleHolder(itemView: View) : BaseArticleHolder(itemView) {

    override fun clear() {}

    override fun bind(service: Service,
                      model: Article,
                      listener: ArticleListener,
                      extraListener: ArticleExtraListener?,
                      articlePreviewLayoutManager: ArticlePreviewLayoutManager,
                      mode: ReadingSource) {
        // The cast throws ClassCastException unless the row model is an ArticleGroupItem.
        val groupItem = model as ArticleGroupItem

        // A slot whose view is absent from the layout is skipped and its item is never read.
        // Otherwise items needs at least four entries, or the index lookup throws.
        itemView.findViewById<ViewGroup>(R.id.article1)?.let {
            val item = groupItem.items[0]
            ArticleBinder.bindFeatured(listener, it, item.article, 12, item.style)
        }

        itemView.findViewById<ViewGroup>(R.id.article2)?.let {
            val item = groupItem.items[1]
            ArticleBinder.bind(listener, it, item.article, item.style)
        }

        itemView.findViewById<ViewGroup>(R.id.article3)?.let {
            val item = groupItem.items[2]
            ArticleBinder.bind(listener, it, item.article, item.style)
        }

        itemView.findViewById<ViewGroup>(R.id.article4)?.let {
            val item = groupItem.items[3]
            ArticleBinder.bind(listener, it, item.article, item.style)
        }
    }

    companion object {
        const val viewType = 0
    }
}
