/*
 * Holds the banner row that BaseFeedAdapter creates for view type 28, whose item view is itself a
 * HotspotBannerView. Each bind swaps that view's children for one newly constructed
 * HotspotBannerView.
 */
package app.feed.ui

import android.view.ViewGroup
import android.view.View
import preview.ArticlePreviewLayoutManager
import extras.ArticleExtraListener
import listeners.ArticleListener
import app.feed.model.Article
import app.feed.model.HotspotBannerModel
import app.reading.listeners.ReadingSource
import com.evsanor.android.core.Service
import com.evsanor.android.core.mirovik.ui.HotspotBannerView
import app.feed.viewholder.TypedArticleHolder as BaseArticleHolder

class HotspotBannerViewHolder(itemView: HotspotBannerView) : BaseArticleHolder<Article>(itemView) {

    val bannerContainer: View = itemView

    override fun recycle() {
    }

    override fun bind(
        service: Service,
        article: Article,
        listener: ArticleListener,
        extraListener: ArticleExtraListener?,
        articlePreviewLayoutManager: ArticlePreviewLayoutManager,
        mode: ReadingSource
    ) {
        // This throws ClassCastException unless the item is a HotspotBannerModel. Clearing the
        // children first keeps repeated binds from piling up banner views.
        val item = article as HotspotBannerModel
        (bannerContainer as ViewGroup).removeAllViews()
        (bannerContainer as ViewGroup).addView(HotspotBannerView(bannerContainer.context))
    }

    companion object {
        const val HOTSPOT_BANNER_TYPE = 0
    }
}
