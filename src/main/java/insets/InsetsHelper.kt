package insets

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/**
 * Keeps a view's content clear of the system bars: the view is padded by the bars' insets on top of
 * the padding it had, again each time the insets change (rotation, bars shown or hidden).
 */
object InsetsHelper {
    @JvmStatic
    fun applyInsets(view: View) {
        val left = view.paddingLeft
        val top = view.paddingTop
        val right = view.paddingRight
        val bottom = view.paddingBottom
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, windowInsets ->
            val bars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(left + bars.left, top + bars.top, right + bars.right, bottom + bars.bottom)
            windowInsets
        }
        ViewCompat.requestApplyInsets(view)
    }

    /** The same as [applyInsets]. */
    @JvmStatic
    fun apply(view: View) = applyInsets(view)
}
