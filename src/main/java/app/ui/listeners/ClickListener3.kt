/*
 * Handles clicks by type. Code 0 forwards a primary click to the CreateAccountView's listener,
 * skipping it if that listener is null. Code 1 triggers the toolbar Title item with no view, and
 * any other code calls handleClick on a PanelFragment.
 */
package app.ui.listeners

import android.view.View
import com.evsanor.android.accounts.registration.view.CreateAccountView
import com.evsanor.android.newspaperview.PageViewToolbar
import events.ToolbarEvent
import panels.PanelFragment

class ClickListener3(type: Int, obj: Any) : View.OnClickListener {
    val type: Int
    val obj: Any
    override fun onClick(v: View?) {
        when (type) {
            0 -> (obj as CreateAccountView).listener?.onPrimaryClick()
            1 -> PageViewToolbar.handleItemClick(ToolbarEvent.Button.Title, null)
            else -> (obj as PanelFragment).handleClick()
        }
    }

    init {
        this.type = type
        this.obj = obj
    }
}
