/*
 * Binds a three-article group into three slot views. The first slot goes through
 * ArticleBinder.bindArticleWithType with the argument 11, and the other two go through
 * bindArticle. A slot whose id is absent from the layout is skipped, and its item is never read.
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

class ArticleTripleHolderB(itemView: View) : BaseArticleHolder<ArticleGroupItem>(itemView) {
    companion object {
        const val VIEW_TYPE = 0
    }

    override fun recycle() {
        //Nothing to do
    }

    override fun bind(service: Service, model: ArticleGroupItem, listener: ArticleListener, extraListener: ArticleExtraListener?, articlePreviewLayoutManager: ArticlePreviewLayoutManager, mode: ReadingSource) {
        val article1 = itemView.findViewById<ViewGroup>(R.id.article1)
        // Items are read by fixed index 0 to 2 without a size check, so a group of two items
        // throws an out-of-bounds error when the third slot exists.
        val items = model.items

        if (article1 != null) {
            ArticleBinder.bindArticleWithType(listener, article1, items[0].meta, 11, items[0].article)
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
