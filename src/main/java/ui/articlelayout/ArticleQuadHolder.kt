/*
 * Fills a grid of up to four article slots from one article group, with item i going to the i-th
 * slot id in order. Slots that have no item are hidden, and any items past the fourth are ignored.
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
import util.CollectionsUtil
import preview.ArticlePreviewLayoutManager
import extras.ArticleExtraListener
import models.ArticleGroupItem

class ArticleQuadHolder(itemView: View) : BaseArticleHolder<ArticleGroupItem>(itemView) {
    companion object {
        const val VIEW_TYPE = 0
    }

    override fun recycle() {
        //Nothing to do
    }

    override fun bind(service: Service, model: ArticleGroupItem, listener: ArticleListener, extraListener: ArticleExtraListener?, articlePreviewLayoutManager: ArticlePreviewLayoutManager, mode: ReadingSource) {
        val viewIds = CollectionsUtil.asList(R.id.article1, R.id.article2, R.id.article3, R.id.article4)

        for(i in 0 until viewIds.size) {
            // A layout that lacks this id yields null, and the slot is skipped with no binding and
            // no change to its visibility.
            val layoutView = itemView.findViewById<ViewGroup>(viewIds[i])
            if (layoutView != null) {
                val items = model.items
                // With two items, slots 0 and 1 are bound and shown, while slots 2 and 3 stay
                // unbound.
                val isArticleExists: Boolean = items.size > i
                if (isArticleExists) {
                    ArticleBinder.bindArticleWithType(listener, layoutView, items[i].meta, 5, items[i].article)
                }
                // Slots without an article keep their space but are hidden
                layoutView.visibility = if (isArticleExists) View.VISIBLE else View.INVISIBLE
            }
        }
    }
}
