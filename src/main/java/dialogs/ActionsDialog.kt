package dialogs

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import com.nacion2.xalokpaper2.R

/**
 * The flow's actions menu opened again: after the window changed size (the open menu was closed
 * as its anchor moved), [show] opens the menu anew from the flow's menu button, once the new
 * layout is done, so it fits the new size.
 */
class ActionsDialog(private val context: Context) {

    fun show() {
        val activity = findActivity(context) ?: return
        val decor = activity.window?.decorView ?: return
        decor.post {
            activity.findViewById<View?>(R.id.menu)?.takeIf { it.isShown }?.performClick()
        }
    }

    private fun findActivity(context: Context): Activity? {
        var c: Context? = context
        while (c is ContextWrapper) {
            if (c is Activity) return c
            c = c.baseContext
        }
        return null
    }
}
