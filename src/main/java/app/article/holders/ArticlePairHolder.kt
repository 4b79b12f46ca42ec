/*
 * Binds a grouped feed item into a row of two article slots, reading the model as an
 * ArticleGroupItem and passing its first and second entries, each article with its extra, to the
 * shared article binder. Either slot is skipped if the layout lacks its view.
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

class ArticlePairHolder constructor(itemView: View) : BaseArticleHolder(itemView) {

    override fun bind(
        service: Service,
        model: Article,
        listener: ArticleListener,
        extraListener: ArticleExtraListener?,
        articlePreviewLayoutManager: ArticlePreviewLayoutManager,
        mode: ReadingSource,
    ) {
        // Throws ClassCastException for any model that is not an ArticleGroupItem.
        val item = model as ArticleGroupItem

        itemView.findViewById<ViewGroup>(R.id.article1)?.let {
            val items = item.items
            ArticleBinder.bindArticle(
                listener = listener,
                view = it,
                article = items[0].article,
                extra = items[0].extra
            )
        }
        // items[1] is read without a size check, so the group must hold at least two entries or
        // this throws IndexOutOfBoundsException.
        itemView.findViewById<ViewGroup>(R.id.article2)?.let {
            val items = item.items
            ArticleBinder.bindArticle(
                listener = listener,
                view = it,
                article = items[1].article,
                extra = items[1].extra
            )
        }
    }

    override fun recycle() {}

    companion object {
        @JvmField
        val viewType = 0
    }
}
