package di

import a9.c_2
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import b9.d_2

/**
 * Passes each delivered bitmap to callback.
 */
class BitmapTarget(size: Int, private val callback: (Bitmap) -> Unit) : c_2<Bitmap>(size) {
    override fun f(resource: Bitmap, transition: d_2<in Bitmap>?) {
        callback(resource)
    }

    /**
     * The placeholder is ignored.
     */
    override fun n(placeholder: Drawable?) = Unit
}
