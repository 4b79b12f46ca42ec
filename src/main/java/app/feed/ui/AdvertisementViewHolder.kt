/*
 * Shows an advertisement row in the feed. BaseFeedAdapter creates this holder for view type 26
 * around an empty AdWrapper. Each bind replaces the wrapper's content with a view that the
 * AdvertisementFramework builds from the item's feedRecord.
 */
package app.feed.ui

import android.view.View
import android.view.ViewGroup
import app.ads.AdvertisementFramework
import preview.ArticlePreviewLayoutManager
import extras.ArticleExtraListener
import listeners.ArticleListener
import app.feed.model.AdvertisementItem
import app.feed.model.Article
import app.feed.viewholder.TypedArticleHolder as BaseArticleHolder
import app.reading.listeners.ReadingSource
import com.evsanor.android.core.Service
import com.evsanor.android.view.AdWrapper

class AdvertisementViewHolder(
    itemView: AdWrapper,
    val advertisementViewBuilder: AdvertisementFramework
) : BaseArticleHolder<Article>(itemView) {

    val adContainer: View = itemView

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
        // The casts throw ClassCastException unless the item is an AdvertisementItem and the
        // AdWrapper is a ViewGroup. The container is cleared first because holders are reused, so
        // each rebind would otherwise stack another ad view.
        val item = article as AdvertisementItem
        (adContainer as ViewGroup).removeAllViews()
        (adContainer as ViewGroup).addView(
            advertisementViewBuilder.createView(
                adContainer.context,
                item.feedRecord
            )
        )
    }

    companion object {
        const val AD_VIEW_TYPE = 0
    }
}
