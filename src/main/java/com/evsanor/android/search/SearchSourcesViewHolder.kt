package com.evsanor.android.search

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

/** A publication row of the search suggestion list: its title and, under it, its issue date. */
class SearchSourcesViewHolder @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    val txtTitle: TextView = TextView(context)
    val txtDescription: TextView = TextView(context)

    init {
        orientation = VERTICAL
        val padding = (12 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
        addView(txtTitle)
        addView(txtDescription)
    }
}
