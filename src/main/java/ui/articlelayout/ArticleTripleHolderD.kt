/*
 * Binds a three-article group into three slot views. It passes the argument 12 for the first slot
 * and 14 for the second to ArticleBinder.bindArticleWithType, and binds the third slot through
 * bindArticle. Each slot is looked up by id and bound only if present.
 */
package ui.articlelayout

import android.view.View
import android.view.ViewGroup
import app.feed.viewholder.ArticleBinder
import app.feed.viewholder.TypedArticleHolder as BaseArticleHolder
import app.reading.listeners.ReadingSource
import com.nacion2.xalokpaper2.R
import com.evsanor.android.core.Service
import listeners.ArticleListener
import preview.ArticlePreviewLayoutManager
import extras.ArticleExtraListener
import models.ArticleGroupItem

class ArticleTripleHolderD(itemView: View) : BaseArticleHolder<ArticleGroupItem>(itemView) {
    companion object {
        const val VIEW_TYPE = 0
    }

    override fun recycle() {
        //Nothing to do
    }

    override fun bind(service: Service, model: ArticleGroupItem, listener: ArticleListener, extraListener: ArticleExtraListener?, articlePreviewLayoutManager: ArticlePreviewLayoutManager, mode: ReadingSource) {
        val article1 = itemView.findViewById<ViewGroup>(R.id.article1)
        // Indexes 0, 1 and 2 are read without a size check, so each present slot requires its
        // item; a one-item group throws as soon as the second slot is found.
        val items = model.items

        if (article1 != null) {
            ArticleBinder.bindArticleWithType(listener, article1, items[0].meta, 12, items[0].article)
        }

        var article2 = itemView.findViewById<ViewGroup>(R.id.article2)
        if(article2 != null) {
            ArticleBinder.bindArticleWithType(listener, article2, items[1].meta, 14, items[1].article)
        }

        var article3 = itemView.findViewById<ViewGroup>(R.id.article3)
        if(article3 != null) {
            ArticleBinder.bindArticle(listener, article3, items[2].meta, items[2].article)
        }
    }
}
