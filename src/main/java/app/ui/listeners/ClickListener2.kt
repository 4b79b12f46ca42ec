/*
 * Handles clicks for two cases. Code 0 forwards a secondary click to the CreateAccountView's
 * listener, skipping it if that listener is null. Any other code triggers the toolbar's More item,
 * using the clicked view as the anchor.
 */
package app.ui.listeners

import android.view.View
import android.view.ViewGroup
import com.evsanor.android.accounts.registration.view.CreateAccountView
import com.evsanor.android.newspaperview.PageViewToolbar
import events.ToolbarEvent

class ClickListener2(obj: ViewGroup, type: Int) : View.OnClickListener {
    val type: Int
    val obj: ViewGroup
    override fun onClick(v: View?) {
        when (type) {
            0 -> (obj as CreateAccountView).listener?.onSecondaryClick()
            else -> PageViewToolbar.handleItemClick(ToolbarEvent.Button.More, v)
        }
    }

    init {
        this.type = type
        this.obj = obj
    }
}
