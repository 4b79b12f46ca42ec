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

/**
 * Holder for four articles in four columns, two with images: the lead slot gets the default binding, the others type 5.
 */
class ArticleFourTwoImageHolder(itemView: View) : BaseArticleHolder<ArticleGroupItem>(itemView) {
    companion object {
        const val VIEW_TYPE = 0
    }

    override fun recycle() {
        //Nothing to do
    }

    override fun bind(service: Service, model: ArticleGroupItem, listener: ArticleListener, extraListener: ArticleExtraListener?, articlePreviewLayoutManager: ArticlePreviewLayoutManager, mode: ReadingSource) {
        val viewIds = listOf(R.id.article1, R.id.article2, R.id.article3, R.id.article4)
        // Item i fills slot i+1; slots without an article keep their space but are hidden.
        for (i in viewIds.indices) {
            val layoutView = itemView.findViewById<ViewGroup>(viewIds[i]) ?: continue
            val items = model.items
            val isArticleExists = items.size > i
            if (isArticleExists) {
                if (i == 0) {
                    ArticleBinder.bindArticle(listener, layoutView, items[i].meta, items[i].article)
                } else {
                    ArticleBinder.bindArticleWithType(listener, layoutView, items[i].meta, 5, items[i].article)
                }
            }
            layoutView.visibility = if (isArticleExists) View.VISIBLE else View.INVISIBLE
        }
    }
}
