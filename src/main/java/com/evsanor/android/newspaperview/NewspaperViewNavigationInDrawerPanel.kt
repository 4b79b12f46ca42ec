package com.evsanor.android.newspaperview

import android.content.Context
import android.util.AttributeSet
import com.nacion2.xalokpaper2.R

/**
 * The navigation panel as the reader's drawer holds it (phones, and tablets beside the bottom
 * panel): the same title, actions, pages and calendar, in the drawer's width.
 */
class NewspaperViewNavigationInDrawerPanel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : NewspaperViewNavigationPanel(context, attrs) {

    init {
        minimumWidth = context.resources.getDimensionPixelOffset(R.dimen.newspaper_view_navigation_panel_width)
    }
}
