package order

import android.graphics.drawable.Drawable
import com.evsanor.android.oem.publications.thumbnail.view.OrderThumbnailView
import com.evsanor.android.publications.databinding.OrderBinding
import com.evsanor.android.ui.OrderFragment

/**
 * Fits the order screen's masthead again once the thumbnail shows a picture (the large-landscape
 * layout sizes the thumbnail from the room beside its side view).
 */
class ThumbnailListener(
    private val fragment: OrderFragment,
    private val binding: OrderBinding
) : OrderThumbnailView.Listener {

    override fun onThumbnailChanged(view: OrderThumbnailView, drawable: Drawable?, loaded: Boolean) {
        if (loaded && fragment.view != null && binding.orderRootScrollViewLargeLand != null) {
            fragment.resizeMasthead()
        }
    }
}
