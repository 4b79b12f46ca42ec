package com.evsanor.android.pageslider

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * The small page slider that stays at the bottom of the page reader once the pages are
 * loaded, while the full slider is closed.
 */
class PageSliderCompact @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : PageSliderView(context, attrs) {

    override fun setLoaded(loaded: Boolean) {
        super.setLoaded(loaded)
        updateVisibility()
    }

    override fun setExpanded(expanded: Boolean) {
        state.expanded = expanded
        updateVisibility()
    }

    /** Shown once the pages are loaded, unless the slider is opened out. */
    fun updateVisibility() {
        visibility = if (loaded && !state.expanded) View.VISIBLE else View.GONE
    }
}
