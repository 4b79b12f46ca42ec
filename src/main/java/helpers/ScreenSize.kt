package helpers

import android.content.Context

/**
 * The room a screen lays out in, in pixels: the display width and the height left below the
 * status and action bars, the display's until [update] sets what the screen measured.
 * [isFullScreen] tells whether the screen covers the bars too.
 */
class ScreenSize(context: Context, val isFullScreen: Boolean) {

    var width: Int = context.resources.displayMetrics.widthPixels
        private set

    var height: Int = context.resources.displayMetrics.heightPixels
        private set

    /** The columns the content is laid out in. */
    var columns: Int = 1
        private set

    fun update(width: Int, height: Int, columns: Int) {
        this.width = width
        this.height = height
        this.columns = columns
    }
}
