package di

import com.bumptech.glide.request.target.CustomTarget as c_2
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.transition.Transition as d_2

/**
 * Passes each delivered bitmap to callback.
 */
class BitmapTarget(size: Int, private val callback: (Bitmap) -> Unit) : c_2<Bitmap>(size, size) {
    override fun onResourceReady(resource: Bitmap, transition: d_2<in Bitmap>?) {
        callback(resource)
    }

    /**
     * The placeholder is ignored.
     */
    override fun onLoadCleared(placeholder: Drawable?) = Unit
}
