/*
 * Holds the empty-feed placeholder row, which BaseFeedAdapter inflates from empty_feed and sizes
 * at creation for view type 1004. Binding puts no item data into the view.
 */
package app.feed.ui

import android.view.View
import preview.ArticlePreviewLayoutManager
import extras.ArticleExtraListener
import app.feed.items.EmptyFeedItem
import listeners.ArticleListener
import app.feed.model.Article
import app.reading.listeners.ReadingSource
import com.evsanor.android.core.Service
import app.feed.viewholder.TypedArticleHolder as BaseArticleHolder

class EmptyFeedViewHolder(itemView: View) : BaseArticleHolder<Article>(itemView) {

    override fun recycle() {
    }

    override fun bind(
        service: Service,
        article: Article,
        listener: ArticleListener,
        extraListener: ArticleExtraListener?,
        articlePreviewLayoutManager: ArticlePreviewLayoutManager,
        mode: ReadingSource
    ) {
        // This throws ClassCastException when the bound item is not an EmptyFeedItem.
        val item = article as EmptyFeedItem
    }

    companion object {
        const val EMPTY_FEED_TYPE = 0
    }
}
