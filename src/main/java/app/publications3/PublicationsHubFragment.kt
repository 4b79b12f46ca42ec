package app.publications3

import android.view.View
import android.widget.AdapterView
import android.widget.ImageButton
import app.ui.widgets.Dialog2
import app.web.BaseFragment
import menu.ListenerHolder

/**
 * The publications hub screen. The flow's shared click listener (kind 1) hands it the clicks of its
 * menu button, which open the hub's menu as a popup ([PopupMenuClickListener]).
 */
open class PublicationsHubFragment : BaseFragment() {
    val menuItems: MutableList<ListenerHolder> = mutableListOf()
    var menuItemClickListener: AdapterView.OnItemClickListener? = null
    var popupMenu: Dialog2? = null

    fun handleClick(view: View) {
        PopupMenuClickListener(this, view as ImageButton).onClick(view)
    }
}
