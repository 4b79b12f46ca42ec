package app.images

import android.content.Context
import android.widget.ImageView
import app.purchase.ReaderService
import com.bumptech.glide.Glide

/**
 * Loads the app's images (covers, article pictures) into views with Glide, for the reader service's
 * content; the app graph makes one on the context.
 */
class ImageLoader(val context: Context, val readerService: ReaderService) {

    companion object {
        /** Stops a load into [view] and frees what it holds (a view recycled for other content). */
        @JvmStatic
        fun clear(context: Context, view: ImageView) {
            Glide.with(context).clear(view)
        }
    }
}
