/*
 * Shows the first article of an ArticleGroupItem in the article1 slot, handing it to
 * setBrandStyleWithVariant with the value 10 and the entry's own options. Later entries are never
 * read.
 */
package app.article.viewholders

import android.view.View
import android.view.ViewGroup
import com.nacion2.xalokpaper2.R
import com.evsanor.android.core.Service
import extras.ArticleExtraListener
import app.feed.viewholder.ArticleBinder
import app.feed.viewholder.BaseArticleHolder
import models.ArticleGroupItem
import app.feed.model.Article as FeedItem
import listeners.ArticleListener
import preview.ArticlePreviewLayoutManager
import app.reading.listeners.ReadingSource

internal class OneArticleViewHolder(itemView: View) : BaseArticleHolder(itemView) {
    override fun unbind() = Unit

    override fun bind(
        service: Service,
        model: FeedItem,
        listener: ArticleListener,
        extraListener: ArticleExtraListener?,
        articlePreviewLayoutManager: ArticlePreviewLayoutManager,
        mode: ReadingSource,
    ) {
        (model as ArticleGroupItem).let { articleGroupItem ->
            val viewGroup = itemView.findViewById<ViewGroup>(R.id.article1)
            // If the layout has no article1 view, nothing is bound and the list is not touched.
            // Otherwise the items list must hold at least one entry or index 0 throws.
            if (viewGroup != null) {
                ArticleBinder.run {
                    setBrandStyleWithVariant(listener, viewGroup, articleGroupItem.items[0].article, 10, articleGroupItem.items[0].options)
                }
            }
        }
    }
}
