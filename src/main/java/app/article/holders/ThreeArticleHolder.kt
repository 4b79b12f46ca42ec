/*
 * Binds a row of three article slots. The model is cast to ArticleGroupItem, and items 0 to 2 go
 * into article1 to article3 in order, each through the plain ArticleBinder.bind with the item's
 * style. No slot is featured, and clear has no state to reset.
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

class ThreeArticleHolder(itemView: View) : BaseArticleHolder(itemView) {

    override fun clear() {}

    override fun bind(service: Service,
                      model: Article,
                      listener: ArticleListener,
                      extraListener: ArticleExtraListener?,
                      articlePreviewLayoutManager: ArticlePreviewLayoutManager,
                      mode: ReadingSource) {

        // The cast throws ClassCastException for any other model type.
        val groupItem = model as ArticleGroupItem
        // A slot whose view is missing is skipped without reading its item. Otherwise items must
        // have at least three entries.
        itemView.findViewById<ViewGroup>(R.id.article1)?.let {
            val item = groupItem.items[0]
            ArticleBinder.bind(listener, it, item.article, item.style)
        }

        itemView.findViewById<ViewGroup>(R.id.article2)?.let {
            val item = groupItem.items[1]
            ArticleBinder.bind(listener, it, item.article, item.style)
        }

        itemView.findViewById<ViewGroup>(R.id.article3)?.let {
            val item = groupItem.items[2]
            ArticleBinder.bind(listener, it, item.article, item.style)
        }
    }

    companion object {
        const val viewType = 0
    }
}
