/*
 * Adapts the thumbnail adapter for a featured publications strip. Thumbnail items carry the
 * featured flag, thumbnail views get a fixed elevation and a resource-driven control panel
 * setting, and viewType 17 gets a MoreView sized to the page size. Calendar items become clickable
 * and look dimmed offline. Clicks on them go through ClickHandler kind 0 to moreClickListener,
 * which callers set after construction.
 */
package publications

import android.graphics.Point
import android.view.View
import android.view.ViewGroup
import app.ui2.NetworkUtils
import com.nacion2.xalokpaper2.R
import com.evsanor.android.core.catalog.NewspaperFilter
import com.evsanor.android.home.thumbnail.view.MoreView
import com.evsanor.android.publications.adapter.PublicationsAdapter
import com.evsanor.android.publications.model.HubItemView
import com.evsanor.android.v2.thumbnail.view.ThumbnailView
import device.DeviceInfo
import io.ThumbnailAdapter
import thumbnails.ThumbnailItem
import thumbnails.ThumbnailItemBase
import com.evsanor.android.core.catalog.Publication

class PublicationsFeaturedAdapter(
    pageSize: Point,
    mode: NewspaperFilter.Mode,
    subscription: io.reactivex.disposables.CompositeDisposable,
    baseUrl: String,
    val featured: Boolean
) : ThumbnailAdapter(baseUrl, pageSize, true, subscription, mode) {

    var moreClickListener: OnMoreClickListener? = null

    /**
     * Passes the page size split into width and height, along with this adapter's featured flag,
     * to each ThumbnailItem.
     */
    override fun createItem(newspaper: Publication): ThumbnailItemBase {
        val size = this.pageSize
        val x = size.x
        val y = size.y
        val showTitle = this.showTitle
        val subscription = this.subscription
        val url = this.baseUrl
        val featured = this.featured
        return ThumbnailItem(newspaper, subscription, url, x, y, showTitle, featured)
    }

    override fun createThumbnailView(parent: ViewGroup): ThumbnailView {
        val view = super.createThumbnailView(parent)
        view.showControlPanel = view.resources.getBoolean(R.bool.publications_featured_cell_show_control_panel)
        view.findViewById<View>(R.id.thumbnail_frame).elevation = DeviceInfo.dpToPx(4)
        return view
    }

    /**
     * For viewType 17 the inner thumbnail is resized to the pageSize width and height; all other
     * types use the base view.
     */
    override fun createView(parent: ViewGroup, viewType: Int): View {
        val view: View
        if (viewType == 17) {
            val context = parent.context
            view = MoreView(context, null)
            val thumbnail = view.findViewById<View>(R.id.thumbnail)
            val layoutParams = thumbnail.layoutParams
            val size = this.pageSize
            layoutParams.width = size.x
            thumbnail.layoutParams.height = size.y
        } else {
            view = super.createView(parent, viewType)
        }

        return view
    }

    override fun onBindViewHolder(holder: PublicationsAdapter.ViewHolder, position: Int) {
        val item = getItem(position)
        if (item is HubItemView.Calendar) {
            // Calendar items are drawn at half opacity when isInternetConnected is not true,
            // including when it returns null, and they skip the base binding entirely.
            holder.itemView.alpha = if (NetworkUtils.isInternetConnected() == true) 1.0f else 0.5f
            // The listener reads moreClickListener at click time, so setting it after binding
            // still takes effect.
            holder.itemView.setOnClickListener(ClickHandler(0, this))
            return
        }

        super.onBindViewHolder(holder, position)
    }

     interface OnMoreClickListener {
         fun onClick(view: View)
    }
}
