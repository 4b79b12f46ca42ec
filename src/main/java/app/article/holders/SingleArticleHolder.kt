/*
 * Binds a single-slot row: the first item of an ArticleGroupItem goes into the view article1
 * through ArticleBinder.bind with its own style. Nothing is held between binds, so clear is empty.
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

class SingleArticleHolder(itemView: View) : BaseArticleHolder(itemView) {

    override fun clear() {}

    override fun bind(service: Service,
                      model: Article,
                      listener: ArticleListener,
                      extraListener: ArticleExtraListener?,
                      articlePreviewLayoutManager: ArticlePreviewLayoutManager,
                      mode: ReadingSource) {

        // Any model that is not an ArticleGroupItem makes this cast throw ClassCastException.
        val groupItem = model as ArticleGroupItem

        // The item is read only if article1 is found. It then needs at least one entry in items.
        itemView.findViewById<ViewGroup>(R.id.article1)?.let {
            val item = groupItem.items[0]
            ArticleBinder.bind(listener, it, item.article, item.style)
        }
    }

    companion object {
        val viewType: Int = 0
    }
}
