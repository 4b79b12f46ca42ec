/*
 * Specializes ThumbnailAdapter for featured publications by changing the item type it creates and
 * by turning the cell control panel on or off from a boolean resource; every constructor argument
 * passes straight to the base class.
 */
package io

import android.graphics.Point
import android.view.ViewGroup
import com.nacion2.xalokpaper2.R
import com.evsanor.android.core.catalog.NewspaperFilter
import com.evsanor.android.core.catalog.Publication
import com.evsanor.android.v2.thumbnail.view.ThumbnailView
import thumbnails.ThumbnailItem
import thumbnails.ThumbnailItemBase
import app.mylibrary.OpenBookHelper

class FeaturedThumbnailAdapter(
    cacheKey: String,
    thumbnailSize: Point,
    showTitles: Boolean,
    disposables: io.reactivex.disposables.CompositeDisposable,
    callbacks: NewspaperFilter.Mode?,
    openBookHelper: OpenBookHelper,
    columnCount: Int
) : ThumbnailAdapter(cacheKey, thumbnailSize, showTitles, disposables, callbacks, openBookHelper, columnCount) {

    override fun createItem(newspaper: Publication): ThumbnailItemBase {
        // Each item gets the adapter's cache key, thumbnail width and height, and title flag, and
        // its last argument is fixed to false.
        return ThumbnailItem(newspaper, disposables, cacheKey, thumbnailSize.x, thumbnailSize.y, showTitles, false)
    }

    override fun createThumbnailView(parent: ViewGroup): ThumbnailView {
        val view = super.createThumbnailView(parent)
        view.setShowControlPanel(view.resources.getBoolean(R.bool.publications_featured_cell_show_control_panel))
        return view
    }
}
