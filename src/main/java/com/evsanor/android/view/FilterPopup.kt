package com.evsanor.android.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * A filter's popup: the views in it show while [showPopup] is set (ClickActionHandler's kind 1
 * closes it). No screen of the start makes one.
 */
class FilterPopup @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    var showPopup: Boolean = false
        set(value) {
            field = value
            visibility = if (value) VISIBLE else GONE
        }
}
