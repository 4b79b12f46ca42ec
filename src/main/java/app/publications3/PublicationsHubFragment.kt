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

    /** The hub's popup menu under the name its item listener (accounts.PopupListener) uses. */
    val popupWindow: Dialog2? get() = popupMenu

    /** The menu button the popup was last opened from. */
    var menuButton: ImageButton? = null

    fun handleClick(view: View) {
        menuButton = view as ImageButton
        PopupMenuClickListener(this, view).onClick(view)
    }

    /** Shows on [button] whether a row of the menu is on (checked). */
    fun refreshMenuButton(button: ImageButton) {
        button.isSelected = menuItems.any { it.checked }
    }
}
