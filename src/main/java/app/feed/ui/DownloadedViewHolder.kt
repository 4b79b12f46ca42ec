/*
 * Binds a downloaded-publications row. BaseFeedAdapter builds this holder around a DownloadedView
 * for view type 1002, and bind hands the item's vmModel to that view.
 */
package app.feed.ui

import android.view.View
import preview.ArticlePreviewLayoutManager
import extras.ArticleExtraListener
import app.items2.VmModelItem
import listeners.ArticleListener
import app.feed.model.Article
import app.reading.listeners.ReadingSource
import com.evsanor.android.core.Service
import com.evsanor.android.oem.publications.view.DownloadedView
import app.feed.viewholder.TypedArticleHolder as BaseArticleHolder

class DownloadedViewHolder(itemView: View) : BaseArticleHolder<Article>(itemView) {

    override fun recycle() {
    }

    /**
     * This throws ClassCastException unless the item is a VmModelItem and the item view is a
     * DownloadedView.
     */
    override fun bind(
        service: Service,
        article: Article,
        listener: ArticleListener,
        extraListener: ArticleExtraListener?,
        articlePreviewLayoutManager: ArticlePreviewLayoutManager,
        mode: ReadingSource
    ) {
        (itemView as DownloadedView).bind((article as VmModelItem).vmModel)
    }
}
