/*
 * Binds a single ArticleItem to the whole row view and makes the row clickable through an
 * ActionClickListener built from the value 1, the listener and the item.
 */
package app.article.viewholders

import app.accountlink.ActionClickListener
import android.view.View
import com.nacion2.xalokpaper2.R
import com.evsanor.android.core.Service
import extras.ArticleExtraListener
import app.feed.viewholder.ArticleBinder
import app.feed.viewholder.BaseArticleHolder
import items.ArticleItem
import app.feed.model.Article as FeedItem
import listeners.ArticleListener
import preview.ArticlePreviewLayoutManager
import app.reading.listeners.ReadingSource

internal class ImageViewHolder(itemView: View) : BaseArticleHolder(itemView) {
    init {
        itemView.findViewById<View>(R.id.image_container)
    }

    override fun unbind() = Unit

    override fun bind(
        service: Service,
        model: FeedItem,
        listener: ArticleListener,
        extraListener: ArticleExtraListener?,
        articlePreviewLayoutManager: ArticlePreviewLayoutManager,
        mode: ReadingSource,
    ) {
        val item = model as ArticleItem
        val itemView = itemView
        ArticleBinder.run {
            // Passes a fresh default Options instead of options from the item, so every bind
            // styles the article the same way.
            setBrandStyle(listener, itemView, item.article, ArticleItem.Options())
        }

        // Replaces any click listener that an earlier bind left on this recycled view.
        itemView.setOnClickListener(ActionClickListener(1, listener, item))
    }
}
