package images

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide

/** Image loading of the feed cards. */
object ImageLoader {

    /** Cancels what is loading into [view] and frees the image it shows. */
    @JvmStatic
    fun clear(context: Context, view: ImageView) {
        Glide.with(context).clear(view)
    }
}
