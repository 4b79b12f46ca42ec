/*
 * Runs the negative action's callback, if there is one, when the negative button is clicked.
 */
package app.ui2

import android.content.DialogInterface

class NegativeClickListener(private val event: ErrorEvent) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        event.negativeAction.callback?.run()
    }
}
