package com.evsanor.android.search

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView

/**
 * One row of the search suggestion list (a history entry, a hot spot, a link row): its title.
 * The row holders set the title's text and style and the row's click listener on each bind.
 */
open class SearchListItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    @JvmField
    val titleView: TextView = TextView(context)

    init {
        val padding = (12 * resources.displayMetrics.density).toInt()
        titleView.setPadding(padding, padding, padding, padding)
        addView(titleView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }
}
