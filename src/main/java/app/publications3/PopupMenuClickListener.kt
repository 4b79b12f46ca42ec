/*
 * On each click, builds a new popup from the owner's menu items and click listener and shows it
 * centred vertically.
 */
package app.publications3

import android.view.Gravity
import android.view.View
import android.widget.ImageButton
import app.ui.widgets.Dialog2
import menu.MenuAdapter

class PopupMenuClickListener(val owner: PublicationsHubFragment, val button: ImageButton) :
    View.OnClickListener {
    override fun onClick(view: View) {
        val adapter = MenuAdapter(button.context, owner.menuItems)
        val popup = Dialog2.create(button.context)
        popup.setAdapter(adapter)
        popup.onItemClickListener = owner.menuItemClickListener
        popup.setGravity(Gravity.CENTER_VERTICAL)
        popup.show()
        // The shown popup is stored on the owner, replacing any earlier reference.
        owner.popupMenu = popup
    }
}
