/*
 * Runs the negative action's callback, if there is one, when the error dialog is cancelled.
 */
package app.ui2

import android.content.DialogInterface

class CancelListener3(private val event: ErrorEvent) : DialogInterface.OnCancelListener {
    override fun onCancel(di: DialogInterface?) {
        event.negativeAction.callback?.run()
    }
}
