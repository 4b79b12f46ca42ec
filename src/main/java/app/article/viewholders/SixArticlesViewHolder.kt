/*
 * Fills six article slots, article1 to article6, from an ArticleGroupItem, pairing view
 * article(k+1) with items[k] and that entry's options and passing both to
 * ArticleBinder.setBrandStyle. The model is cast without a check, so a feed item of any other type
 * throws ClassCastException at bind. No state is kept between binds, and unbind is a no-op.
 */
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

internal class SixArticlesViewHolder(itemView: View) : BaseArticleHolder(itemView) {
    override fun unbind() = Unit

    override fun bind(
        service: Service,
        model: FeedItem,
        listener: ArticleListener,
        extraListener: ArticleExtraListener?,
        articlePreviewLayoutManager: ArticlePreviewLayoutManager,
        mode: ReadingSource,
    ) {
        (model as ArticleGroupItem).let { articleGroupItem ->
            val articles = articleGroupItem.items
            // Each slot is resolved and bound on its own, so one missing view does not stop the
            // rest.
            val viewGroup = itemView.findViewById<ViewGroup>(R.id.article1)
            // The null check lets a layout omit a slot, in which case its entry is never read.
            // Each slot the layout does contain needs its entry, so five items bound to a layout
            // with article6 throw IndexOutOfBoundsException on articles[5].
            if (viewGroup != null) {
                ArticleBinder.run {
                    setBrandStyle(listener, viewGroup, articles[0].article, articles[0].options)
                }
            }
            val viewGroup2 = itemView.findViewById<ViewGroup>(R.id.article2)
            if (viewGroup2 != null) {
                ArticleBinder.run {
                    setBrandStyle(listener, viewGroup2, articles[1].article, articles[1].options)
                }
            }
            val viewGroup3 = itemView.findViewById<ViewGroup>(R.id.article3)
            if (viewGroup3 != null) {
                ArticleBinder.run {
                    setBrandStyle(listener, viewGroup3, articles[2].article, articles[2].options)
                }
            }
            val viewGroup4 = itemView.findViewById<ViewGroup>(R.id.article4)
            if (viewGroup4 != null) {
                ArticleBinder.run {
                    setBrandStyle(listener, viewGroup4, articles[3].article, articles[3].options)
                }
            }
            val viewGroup5 = itemView.findViewById<ViewGroup>(R.id.article5)
            if (viewGroup5 != null) {
                ArticleBinder.run {
                    setBrandStyle(listener, viewGroup5, articles[4].article, articles[4].options)
                }
            }
            val viewGroup6 = itemView.findViewById<ViewGroup>(R.id.article6)
            if (viewGroup6 != null) {
                ArticleBinder.run {
                    setBrandStyle(listener, viewGroup6, articles[5].article, articles[5].options)
                }
            }
        }
    }
}
