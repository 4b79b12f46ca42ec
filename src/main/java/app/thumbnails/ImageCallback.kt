package app.thumbnails

import android.graphics.Bitmap

/** Gets a loaded image. */
fun interface ImageCallback {
    fun onImageLoaded(bitmap: Bitmap)
}
