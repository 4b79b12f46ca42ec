package com.evsanor.android.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import app.navigation.NavigationTab

/**
 * A button of the navigation bar: the tab it stands for ([buttonName]), what a tap on it does
 * ([clickListener]) and, when its taps are tracked, the name they are tracked under
 * ([nameMapper]). A tap does nothing while it has no listener, is disabled or has no tab.
 */
class NavigationBarButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /** Gives the name a tap on a tab is tracked under. */
    fun interface NameMapper {
        fun map(tab: NavigationTab): String
    }

    var buttonName: NavigationTab? = null
    var clickListener: OnClickListener? = null
    var nameMapper: NameMapper? = null
}
