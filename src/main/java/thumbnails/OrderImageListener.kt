package thumbnails

import android.graphics.drawable.Drawable
import com.evsanor.android.oem.publications.thumbnail.view.OrderThumbnailView

/**
 * The phone order screen's thumbnail keeps its picture's proportions: once a picture is shown,
 * the thumbnail's height follows its width.
 */
class OrderImageListener : OrderThumbnailView.Listener {

    override fun onThumbnailChanged(view: OrderThumbnailView, drawable: Drawable?, loaded: Boolean) {
        if (drawable == null || drawable.intrinsicWidth <= 0 || drawable.intrinsicHeight <= 0) return
        val width = view.width
        if (width <= 0) return
        val params = view.layoutParams ?: return
        params.height = width * drawable.intrinsicHeight / drawable.intrinsicWidth
        view.layoutParams = params
    }
}
