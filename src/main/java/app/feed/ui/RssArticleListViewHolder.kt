/*
 * Article card for RssArticleListAdapter. When the article has no image, the card hides the image
 * and shows the description_ontop text instead, and the image area is sized to a 3:2 ratio.
 */
package app.feed.ui

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import model.ArticleImage
import preview.ArticlePreviewLayoutManager
import extras.ArticleExtraListener
import listeners.ArticleListener
import items.ArticleItem
import app.feed.viewholder.TypedArticleCardHolder as ArticleCardHolderBase
import app.reading.listeners.ReadingSource
import com.nacion2.xalokpaper2.R
import com.evsanor.android.core.Service

class RssArticleListViewHolder(itemView: View): ArticleCardHolderBase<ArticleItem>(itemView) {

    val descriptionOnTop: TextView? = itemView.findViewById(R.id.description_ontop)

    @SuppressLint("MissingSuperCall")
    override fun refreshContent() {
    }

    override fun bind(
        service: Service,
        model: ArticleItem,
        listener: ArticleListener,
        extraListener: ArticleExtraListener?,
        articlePreviewLayoutManager: ArticlePreviewLayoutManager,
        mode: ReadingSource
    ) {
        // The base bind runs first, so the visibility set below is applied last.
        super.bind(service, model, listener, extraListener, articlePreviewLayoutManager, mode)
        val noImage = model.article.image == null
        imageView?.visibility = if (noImage) View.GONE else View.VISIBLE
        descriptionOnTop?.visibility = if (noImage) View.VISIBLE else View.GONE
    }

    /**
     * Both arguments are ignored. The width is the item view's width less its horizontal padding,
     * and the height is two thirds of that, rounded down. For example, 1080 − 32 − 32 = 1016 wide
     * and 2032 / 3 = 677 high. Existing image layout params are changed in place.
     */
    override fun imageLayoutParams(width: Int, bestImage: ArticleImage): ViewGroup.LayoutParams? {
        val w = itemView.width - itemView.paddingLeft - itemView.paddingRight
        return (imageView?.layoutParams?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)).apply {
            this.width = w
            height = w * 2 / 3
        }
    }

    override fun hasNoImage(): Boolean {
        // This returns true while no item is bound.
        return boundItem?.article?.image == null
    }

    companion object {
        const val RSS_ARTICLE_LIST_TYPE = 0
    }
}
