package com.evsanor.android.publications.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import app.callbacks.ViewCallback
import filters.FilterItem

/**
 * The row of filter buttons of the publications screen; a tapped button goes to
 * [filterClickListener] (none: it is ignored) with the button's view.
 */
class FilterButtonsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs), ViewCallback {

    /** Told of the button tapped. */
    interface Listener {
        fun onFilterButtonClick(buttonItem: FilterItem, parent: View)
    }

    var filterClickListener: Listener? = null

    override val target: Any
        get() = this
}
