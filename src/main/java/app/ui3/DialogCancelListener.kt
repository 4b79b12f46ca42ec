/*
 * Forwards a dialog cancellation to the owning fragment's callback, and does nothing when no
 * callback is set.
 */
package app.ui3

import android.content.DialogInterface

class DialogCancelListener(
    val owner: SplashFragment2
) : DialogInterface.OnCancelListener {

    override fun onCancel(dialog: DialogInterface) {
        val callback = owner.listener
        callback?.onDismissed()
    }
}
