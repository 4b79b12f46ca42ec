/*
 * Maps feed view types to view holders. createViewHolder builds the placeholder, downloaded,
 * reply, advertisement, banner, publications and header holders itself and passes every other type
 * to HomefeedViewHolderFactory. Subclasses override it again and fall back to this version for
 * types they don't claim. The advertisement builder is fetched once when the adapter is
 * constructed and shared by every advertisement holder it creates.
 */
package app.feed.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ads.AdvertisementFramework
import app.feed.viewholder.BaseViewHolder as BaseArticleHolder
import app.feed.viewholder.ReplyItem
import app.feed.viewholder.SectionHeaderViewHolder
import app.home2.PublicationViewHolder
import app.di4.AppInitializer
import app.newsfeed.factory.HomefeedViewHolderFactory
import device.DeviceInfo
import com.nacion2.xalokpaper2.R
import com.evsanor.android.core.mirovik.ui.HotspotBannerView
import com.evsanor.android.home.view.PublicationsHomeView
import com.evsanor.android.oem.publications.view.DownloadedView
import com.evsanor.android.view.AdWrapper

abstract class BaseFeedAdapter : HomefeedViewHolderFactory() {

    /**
     * This is read only when a publications view reports a scroll, so it can be set after holders
     * exist. While it is null, those scroll events are dropped.
     */
    var listener: ViewClickListener? = null
    lateinit var advertisementViewBuilder: AdvertisementFramework

    interface ViewClickListener {
        fun onViewClick(v: View)
    }

    /**
     * This runs at construction. If AppInitializer.instance or its appComponent is null,
     * advertisementViewBuilder stays unassigned, and creating a type 26 holder then throws
     * UninitializedPropertyAccessException.
     */
    init {
        AppInitializer.instance?.appComponent?.let {
            advertisementViewBuilder = it.appComponent.advertisementViewBuilder()
        }
    }

    @Suppress("MagicNumber")
    override fun createViewHolder(parent: ViewGroup, viewType: Int): BaseArticleHolder<*> {
        val holder = when (viewType) {
            -2 -> {
                val ret = super.createViewHolder(parent, viewType)
                val bounds = DeviceInfo.getDisplaySize(parent.context)
                // This replaces the base holder's height with 60% of the display height. For
                // example, a 2000 px display gives 1200 px.
                ret.itemView.layoutParams.height = (bounds.y * 0.6).toInt()
                ret
            }
            1003 -> {
                val itemView =
                    LayoutInflater.from(parent.context).inflate(R.layout.no_bookmarks, parent, false)
                itemView.setTag(R.string.home_feed_show_placeholder, true)
                // The height is half of what remains after taking side padding and two toolbar
                // heights from the parent's measured height. For example, 1800 − 16 = 1784, then
                // (1784 − 2 × 56) / 2 = 836 px. measuredHeight is 0 until the parent has been
                // measured.
                val realMeasHeight =
                    parent.measuredHeight - itemView.resources.getDimensionPixelOffset(R.dimen.main_side_padding)
                val layoutParams = itemView.layoutParams
                layoutParams.height =
                    ((realMeasHeight - itemView.resources.getDimension(R.dimen.toolbar_height) * 2) / 2).toInt()
                itemView.layoutParams = layoutParams
                return NoBookmarksViewHolder(itemView)
            }
            1004 -> {
                val itemView =
                    LayoutInflater.from(parent.context).inflate(R.layout.empty_feed, parent, false)
                itemView.setTag(R.string.home_feed_show_placeholder, true)
                // This uses the same sizing rule as type 1003, applied to the empty_feed layout.
                val realMeasHeight =
                    parent.measuredHeight - itemView.resources.getDimensionPixelOffset(R.dimen.main_side_padding)
                val layoutParams = itemView.layoutParams
                layoutParams.height =
                    ((realMeasHeight - itemView.resources.getDimension(R.dimen.toolbar_height) * 2) / 2).toInt()
                itemView.layoutParams = layoutParams
                return EmptyFeedViewHolder(itemView)
            }
            1002 -> {
                val itemView = DownloadedView(parent.context)
                DownloadedViewHolder(itemView)
            }
            1 -> ReplyItem.from(parent)
            26 -> {
                AdvertisementViewHolder(AdWrapper(parent.context), advertisementViewBuilder)
            }
            28 -> {
                HotspotBannerViewHolder(HotspotBannerView(parent.context))
            }
            16 -> {
                val view = PublicationsHomeView(parent.context, null)
                // Only onScrolled reaches the adapter's listener. onShown does nothing.
                view.setListener(object : PublicationsHomeView.Listener {
                    override fun onScrolled(view: View) {
                        listener?.onViewClick(view)
                    }

                    override fun onShown(view: View) {
                    }
                })
                PublicationViewHolder(view)
            }
            18 -> {
                val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.rss_section_header, parent, false)
                RssSectionHeaderViewHolder(itemView)
            }
            15 -> {
                val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.section_header, parent, false)
                SectionHeaderViewHolder(itemView)
            }
            else -> {
                super.createViewHolder(parent, viewType)
            }
        }

        return holder
    }
}
