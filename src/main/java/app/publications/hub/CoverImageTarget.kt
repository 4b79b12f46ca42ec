package app.publications.hub

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import app.thumbnails.ImageCallback
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/** Loads a cover at [size] (Target.SIZE_ORIGINAL: its own size) and hands the bitmap to [callback]. */
class CoverImageTarget(size: Int, private val callback: ImageCallback) : CustomTarget<Bitmap>(size, size) {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) = callback.onImageLoaded(resource)

    override fun onLoadCleared(placeholder: Drawable?) {}
}
