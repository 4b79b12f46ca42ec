/*
 * Glide target that receives a bitmap requested at size by size pixels and passes it to the
 * callback; clearing the load does nothing.
 */
package di

import com.bumptech.glide.request.target.CustomTarget
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.transition.Transition

class BitmapTarget(size: Int, private val callback: (Bitmap) -> Unit) : CustomTarget<Bitmap>(size, size) {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        callback(resource)
    }

    override fun onLoadCleared(placeholder: Drawable?) = Unit
}
