/*
 * Recolors the toolbar on every scroll by blending its unscrolled and scrolled background colors
 * by the list's scroll progress.
 */
package app.ui

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.viewmodel.getScrollProgress
import androidx.core.content.ContextCompat as ColorUtils
import com.nacion2.xalokpaper2.R

internal class ToolbarScrollListener(
    val toolbar: Toolbar
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(
        recyclerView: RecyclerView,
        dx: Int,
        dy: Int
    ) {
        val adapter = recyclerView.adapter
        // A null adapter is not treated as empty, so progress is still computed from the scroll.
        val isEmpty = adapter != null && adapter.itemCount == 0
        // When the adapter has no items, progress is fixed at 0f, so the toolbar keeps the unscrolled
        // color.
        val scrollProgress: Float = if (isEmpty) {
            0f
        } else {
            getScrollProgress(toolbar.height, recyclerView)
        }
        val ctx = recyclerView.context
        val notScrolledColor = ColorUtils.getColor(ctx, R.color.toolbar_bg)
        val scrolledColor = ColorUtils.getColor(ctx, R.color.toolbar_bg_scrolled)
        // Progress 0 gives the plain toolbar color, 1 gives the scrolled one, and 0.5 gives an
        // even mix.
        toolbar.setBackgroundColor(androidx.core.graphics.ColorUtils.blendARGB(notScrolledColor, scrolledColor, scrollProgress))
    }
}
