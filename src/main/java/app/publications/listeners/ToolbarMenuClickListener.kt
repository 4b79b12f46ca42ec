/*
 * On click, opens a Dialog2 listing the toolbar's menuItems through a MenuAdapter at anchorView,
 * and stores it as the toolbar's menuPopup.
 */
package app.publications.listeners

import android.view.View
import com.evsanor.android.publications.view.PublicationsListToolbar
import menu.MenuAdapter
import app.ui.widgets.Dialog2

class ToolbarMenuClickListener(val toolbar: PublicationsListToolbar, val anchorView: View) : View.OnClickListener {
    override fun onClick(v: View?) {
        Dialog2.create((toolbar.context)).apply {
            setAdapter(MenuAdapter((toolbar.context), (toolbar.menuItems)))
            // The label picks the listener's anchorView, because inside apply the plain name means
            // the dialog's own property.
            this.anchorView = this@ToolbarMenuClickListener.anchorView
            // The dialog is stored after show() and replaces any earlier menuPopup, which is not
            // dismissed here.
            show()
        }.also { toolbar.menuPopup = it }
    }

}
