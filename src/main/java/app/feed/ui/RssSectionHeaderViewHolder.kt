/*
 * Header row for RSS sections, which BaseFeedAdapter builds from rss_section_header for view type
 * 18. bind routes the item through bindHeader, which sets the title and listener. Only for an
 * RssSectionItem does it also choose the menu icon.
 */
package app.feed.ui

import android.view.View
import preview.ArticlePreviewLayoutManager
import extras.ArticleExtraListener
import app.feed.items.RssSectionItem
import listeners.ArticleListener
import app.feed.model.Article
import app.feed.viewholder.ReplyItem
import app.reading.listeners.ReadingSource
import com.nacion2.xalokpaper2.R
import com.evsanor.android.core.Service
import model.ReplyModel

class RssSectionHeaderViewHolder(itemView: View) : ReplyItem(itemView) {

    override fun bind(
        service: Service,
        article: Article,
        listener: ArticleListener,
        extraListener: ArticleExtraListener?,
        articlePreviewLayoutManager: ArticlePreviewLayoutManager,
        mode: ReadingSource
    ) {
        // This throws ClassCastException unless the item is a ReplyModel.
        bindHeader(service, article as ReplyModel, listener, articlePreviewLayoutManager, mode)
    }

    override fun bindHeader(
        service: Service,
        comment: ReplyModel,
        listener: ArticleListener,
        articlePreviewLayoutManager: ArticlePreviewLayoutManager,
        mode: ReadingSource
    ) {
        setHeader(comment.title, listener)
        if (comment is RssSectionItem) {
            // When hideMenuIcon is set, 0 is passed instead of ic_menu_24dp. For other ReplyModel
            // types, setIcon is not called here.
            setIcon(if (comment.hideMenuIcon) 0 else R.drawable.ic_menu_24dp)
        }
    }

    companion object {
        const val RSS_SECTION_HEADER_TYPE = 0
    }
}
