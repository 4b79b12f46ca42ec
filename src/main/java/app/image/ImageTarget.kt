package app.image

import android.graphics.drawable.Drawable

/** Where a loaded image goes: [onResourceReady] with the image, [onLoadCleared] when the load is cleared. */
abstract class ImageTarget {
    abstract fun onResourceReady(resource: Any, transition: ImageTransition?)

    abstract fun onLoadCleared(drawable: Drawable?)
}
