/*
 * Passes each result given to f on to the callback as a Bitmap, and overrides n with an empty
 * body.
 */
package app.publications.listeners

import android.graphics.Bitmap
import android.graphics.drawable.Drawable

class BitmapTargetCallback(size: Int, val callback: (bitmap: Bitmap) -> Unit): a9.c_2(size) {
    override fun n(placeHolderDrawable: Drawable?) {}

    override fun f(result: Any?, transition: b9.d_2?) {
        // A null or non-Bitmap result makes this cast throw before the callback runs.
        callback(result as Bitmap)
    }
}
