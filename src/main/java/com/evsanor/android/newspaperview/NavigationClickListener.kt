/*
 * Routes a view click by type. Type 0 switches a navigation panel to radio mode, and any other
 * type clicks an article card's clickTarget. An arg of the wrong class throws ClassCastException.
 */
package com.evsanor.android.newspaperview

import android.view.View
import events.PanelEvent as Navigation
import app.feed.viewholder.ArticleCardHolderBase

class NavigationClickListener(val type: Int, val arg: Any) : View.OnClickListener {

    override fun onClick(v: View) = when (type) {
        0 -> {
            with(arg as NewspaperViewNavigationPanel) {
                setPanelMode(Navigation.PanelMode.Radio)
                Unit
            }
        }
        else -> {
            with(arg as ArticleCardHolderBase) {
                clickTarget.callOnClick()
                Unit
            }
        }
    }
}
