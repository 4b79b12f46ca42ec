/*
 * Binds a three-article group into three slot views, each through ArticleBinder.bindArticle with
 * no type argument, with item i going to the slot that has the i-th id. A slot missing from the
 * layout is skipped, and its item is never read.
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

class ArticleTripleHolderC(itemView: View) : BaseArticleHolder<ArticleGroupItem>(itemView) {
    companion object {
        const val VIEW_TYPE = 0
    }

    override fun recycle() {
        //Nothing to do
    }

    override fun bind(service: Service, model: ArticleGroupItem, listener: ArticleListener, extraListener: ArticleExtraListener?, articlePreviewLayoutManager: ArticlePreviewLayoutManager, mode: ReadingSource) {
        val article1 = itemView.findViewById<ViewGroup>(R.id.article1)
        // Every slot present in the layout needs its item, so a list shorter than three throws on
        // indexing instead of hiding the slot, unlike the quad holder.
        val items = model.items

        if (article1 != null) {
            ArticleBinder.bindArticle(listener, article1, items[0].meta, items[0].article)
        }

        var article2 = itemView.findViewById<ViewGroup>(R.id.article2)
        if(article2 != null) {
            ArticleBinder.bindArticle(listener, article2, items[1].meta, items[1].article)
        }

        var article3 = itemView.findViewById<ViewGroup>(R.id.article3)
        if(article3 != null) {
            ArticleBinder.bindArticle(listener, article3, items[2].meta, items[2].article)
        }
    }
}
