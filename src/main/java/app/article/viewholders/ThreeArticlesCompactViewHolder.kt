package app.article.viewholders

import android.view.View
import android.view.ViewGroup
import com.nacion2.xalokpaper2.R
import com.evsanor.android.core.Service
import extras.ArticleExtraListener
import app.feed.viewholder.ArticleBinder
import app.feed.viewholder.BaseArticleHolder
import models.ArticleGroupItem
import app.feed.model.Article as FeedItem
import listeners.ArticleListener
import preview.ArticlePreviewLayoutManager
import app.reading.listeners.ReadingSource

/**
 * Binds up to three grouped articles into the no-image three-column layout (the one
 * ThreeArticlesViewHolder also binds), each slot by its item's options with the compact two-line
 * budget. Slots without an article keep their space but are hidden.
 */
internal class ThreeArticlesCompactViewHolder(itemView: View) : BaseArticleHolder(itemView) {
    override fun unbind() = Unit

    override fun bind(
        service: Service,
        model: FeedItem,
        listener: ArticleListener,
        extraListener: ArticleExtraListener?,
        articlePreviewLayoutManager: ArticlePreviewLayoutManager,
        mode: ReadingSource,
    ) {
        val articles = (model as ArticleGroupItem).items
        listOf(R.id.article1, R.id.article2, R.id.article3).forEachIndexed { index, id ->
            val viewGroup = itemView.findViewById<ViewGroup>(id) ?: return@forEachIndexed
            val isPresent = articles.size > index
            if (isPresent) {
                ArticleBinder.setBrandStyleWithVariant(listener, viewGroup, articles[index].article,
                    ArticleBinder.COMPACT_LINES, articles[index].options)
            }
            viewGroup.visibility = if (isPresent) View.VISIBLE else View.INVISIBLE
        }
    }
}
