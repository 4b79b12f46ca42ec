/*
 * Binds one ArticleItem across the entire row view with default options and attaches a click
 * listener built from the value 1, the article listener and the item.
 */
package app.article.viewholders

import android.view.View
import com.evsanor.android.core.Service
import extras.ArticleExtraListener
import app.feed.viewholder.ArticleBinder
import app.feed.viewholder.BaseArticleHolder
import items.ArticleItem
import app.feed.model.Article as FeedItem
import listeners.ArticleListener
import app.accountlink.ActionClickListener as PaymentClickListener
import preview.ArticlePreviewLayoutManager
import app.reading.listeners.ReadingSource

internal class SingleArticleViewHolder(itemView: View) : BaseArticleHolder(itemView) {
    override fun unbind() = Unit

    override fun bind(
        service: Service,
        model: FeedItem,
        listener: ArticleListener,
        extraListener: ArticleExtraListener?,
        articlePreviewLayoutManager: ArticlePreviewLayoutManager,
        mode: ReadingSource,
    ) {
        (model as ArticleItem).let { item ->
            itemView.run {
                ArticleBinder.run {
                    setBrandStyle(listener, itemView, item.article, ArticleItem.Options())
                }
                // Inside itemView.run this call targets the row view itself, replacing whatever
                // listener an earlier bind left on the recycled holder.
                setOnClickListener(PaymentClickListener(1, listener, item))
            }
        }
    }
}
