/*
 * Fills a feed row of grouped articles. bind walks the three slot views in order and binds the
 * item at the same index into each. The first slot gets featured binding with the default line
 * count, and the others get plain binding, each by its item's style. Absent slots are set to GONE,
 * so the row closes up around them, and clear does nothing.
 */
package app.article.holders

import android.view.View
import android.view.ViewGroup
import app.feed.viewholder.ArticleBinder
import app.feed.viewholder.BaseArticleHolder
import app.reading.listeners.ReadingSource
import com.nacion2.xalokpaper2.R
import com.evsanor.android.core.Service
import listeners.ArticleListener
import preview.ArticlePreviewLayoutManager
import extras.ArticleExtraListener
import app.feed.model.Article
import models.ArticleGroupItem

/**
 * Binds up to three grouped articles in two columns: the lead article as a featured slot by its
 * style, the other two with plain bind. Slots without an article are hidden.
 */
class ThreeArticleTwoColumnHolder(itemView: View) : BaseArticleHolder(itemView) {

    override fun clear() {}

    override fun bind(service: Service,
                      model: Article,
                      listener: ArticleListener,
                      extraListener: ArticleExtraListener?,
                      articlePreviewLayoutManager: ArticlePreviewLayoutManager,
                      mode: ReadingSource) {

        // The cast throws for any model that is not an ArticleGroupItem, so only grouped rows may
        // reach this holder.
        val groupItem = model as ArticleGroupItem
        listOf(R.id.article1, R.id.article2, R.id.article3).forEachIndexed { index, id ->
            itemView.findViewById<ViewGroup>(id)?.let {
                // With two items, slot three (index 2) is not present, and items beyond the third
                // are never bound.
                val isPresent = groupItem.items.size > index
                if (isPresent) {
                    val item = groupItem.items[index]
                    if (index == 0) {
                        ArticleBinder.bindFeatured(listener, it, item.article, ArticleBinder.DEFAULT_LINES, item.style)
                    } else {
                        ArticleBinder.bind(listener, it, item.article, item.style)
                    }
                }
                // Visibility is set on every bind so that a recycled holder shows a slot again if
                // an earlier row had hidden it.
                it.visibility = if (isPresent) View.VISIBLE else View.GONE
            }
        }
    }

    companion object {
        const val viewType = 0
    }
}
