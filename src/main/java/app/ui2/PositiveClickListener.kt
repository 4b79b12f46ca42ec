/*
 * Runs the positive action's callback, if there is one, when the positive button is clicked.
 */
package app.ui2

import android.content.DialogInterface

class PositiveClickListener(private val event: ErrorEvent) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        event.positiveAction.callback?.run()
    }
}
