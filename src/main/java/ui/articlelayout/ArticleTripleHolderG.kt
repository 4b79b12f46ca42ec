/*
 * Binds a three-article group into three slot views the same way as ArticleTripleHolderE. The
 * first slot goes through ArticleBinder.bindArticleWithType with the argument 9, and the other two
 * go through bindArticle. Slots missing from the layout are skipped.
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

class ArticleTripleHolderG(itemView: View) : BaseArticleHolder<ArticleGroupItem>(itemView) {
    companion object {
        const val VIEW_TYPE = 0
    }

    override fun recycle() {
        //Nothing to do
    }

    override fun bind(service: Service, model: ArticleGroupItem, listener: ArticleListener, extraListener: ArticleExtraListener?, articlePreviewLayoutManager: ArticlePreviewLayoutManager, mode: ReadingSource) {
        val article1 = itemView.findViewById<ViewGroup>(R.id.article1)
        // Reading items[0], items[1] and items[2] assumes at least three entries; with fewer,
        // indexing throws for whichever present slot has no item.
        val items = model.items

        if (article1 != null) {
            ArticleBinder.bindArticleWithType(listener, article1, items[0].meta, 9, items[0].article)
        }

        val article2 = itemView.findViewById<ViewGroup>(R.id.article2)
        if(article2 != null) {
            ArticleBinder.bindArticle(listener, article2, items[1].meta, items[1].article)
        }

        val article3 = itemView.findViewById<ViewGroup>(R.id.article3)
        if(article3 != null) {
            ArticleBinder.bindArticle(listener, article3, items[2].meta, items[2].article)
        }
    }
}
