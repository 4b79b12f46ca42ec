package app.render

import app.display.DisplaySettings

/**
 * What the page renderer draws for: the display the start-up configures it with. A page is drawn
 * at most at the screen's larger side, so [maxPageSize] bounds the bitmaps it makes.
 */
object RenderSettings {

    @Volatile
    var display: DisplaySettings.Metrics? = null
        private set

    /** The larger side of the configured screen in pixels; 0 until [configure]. */
    val maxPageSize: Int
        get() = display?.let { maxOf(it.widthPixels, it.heightPixels) } ?: 0

    @JvmStatic
    fun configure(display: DisplaySettings.Metrics) {
        this.display = display
    }
}
