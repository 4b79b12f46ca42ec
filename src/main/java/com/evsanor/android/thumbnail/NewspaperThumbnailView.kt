package com.evsanor.android.thumbnail

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import app.catalog.ConfigKeys
import app.feed.viewholder.MarkerItem
import com.bumptech.glide.Glide
import services.DefaultServices

/**
 * The thumbnail of an issue's first page, loaded from the default service's thumbnail server.
 */
class NewspaperThumbnailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {

    /**
     * Shows [item]'s thumbnail at [width] x [height] pixels. Before the service's config (its
     * thumbnail server) is loaded, the view stays empty; the config's load is started then.
     */
    fun load(width: Int, height: Int, item: MarkerItem) {
        layoutParams?.let {
            it.width = width
            it.height = height
        }
        val baseUrl = ConfigKeys.forService(DefaultServices.getDefault()).value()
        if (baseUrl.isNullOrEmpty()) {
            clear()
            return
        }
        Glide.with(this).load(baseUrl + item.query).override(width, height).into(this)
    }

    /** Shows no thumbnail (and stops one loading). */
    fun clear() {
        Glide.with(this).clear(this)
        setImageDrawable(null)
    }
}
