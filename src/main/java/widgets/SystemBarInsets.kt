package widgets

import android.content.res.Resources

/** The system bars' heights in pixels, from the framework's own dimensions (0 where it has none). */
object SystemBarInsets {
    @JvmStatic
    fun statusBarHeight(): Int = frameworkDimension("status_bar_height")

    @JvmStatic
    fun navigationBarHeight(): Int = frameworkDimension("navigation_bar_height")

    private fun frameworkDimension(name: String): Int {
        val resources = Resources.getSystem()
        val id = resources.getIdentifier(name, "dimen", "android")
        return if (id > 0) resources.getDimensionPixelSize(id) else 0
    }
}
