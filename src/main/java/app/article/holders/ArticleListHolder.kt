/*
 * Fills the two article slots of a list row from a grouped feed item, taking each slot's article
 * from the same position in the group's list and hiding any slot the list doesn't reach, so short
 * groups render without index errors.
 */
package app.article.holders

import android.view.View
import android.view.ViewGroup
import extras.ArticleExtraListener
import listeners.ArticleListener
import preview.ArticlePreviewLayoutManager
import app.feed.model.Article
import models.ArticleGroupItem
import app.feed.viewholder.ArticleBinder
import app.feed.viewholder.BaseArticleHolder
import app.reading.listeners.ReadingSource
import com.nacion2.xalokpaper2.R
import com.evsanor.android.core.Service

class ArticleListHolder(itemView: View) : BaseArticleHolder(itemView) {
    override fun bind(
        service: Service,
        model: Article,
        listener: ArticleListener,
        extraListener: ArticleExtraListener?,
        articlePreviewLayoutManager: ArticlePreviewLayoutManager,
        mode: ReadingSource,
    ) {
        // Throws ClassCastException if the model is not an ArticleGroupItem.
        val item = model as ArticleGroupItem
        val ids = listOf(R.id.article1, R.id.article2)
        // article1 takes items[0] and article2 takes items[1]; a slot whose view is absent from
        // the layout is skipped.
        ids.forEachIndexed { index, id ->
            itemView.findViewById<ViewGroup>(id)?.let { view ->
                var isPresent = item.items.size > index
                if (isPresent) {
                    val items = item.items
                    ArticleBinder.bindSizedArticle(
                        listener = listener,
                        view = view,
                        article = items[index].article,
                        extra = items[index].extra,
                        size = 5
                    )
                }
                // Slots without an article keep their space but are hidden
                view.visibility = if (isPresent) View.VISIBLE else View.INVISIBLE
            }
        }
    }

    override fun recycle() {}

    companion object {
        @JvmField
        val viewType = 0
    }
}
