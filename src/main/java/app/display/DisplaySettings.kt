package app.display

import android.content.res.Resources

/** The device's display as the page renderer sizes its pages for it. */
object DisplaySettings {

    /** The screen's size in pixels and its density (dots per inch and scale). */
    class Metrics(val widthPixels: Int, val heightPixels: Int, val densityDpi: Int, val density: Float)

    /** The display's metrics now (they change with the orientation). */
    @JvmStatic
    fun current(): Metrics {
        val metrics = Resources.getSystem().displayMetrics
        return Metrics(metrics.widthPixels, metrics.heightPixels, metrics.densityDpi, metrics.density)
    }
}
