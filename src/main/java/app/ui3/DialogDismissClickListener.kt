/*
 * On click, tells the owner's callback, if any, that try-for-free was chosen, then dismisses the
 * dialog even when there is no callback.
 */
package app.ui3

import android.app.AlertDialog
import android.app.Dialog
import android.view.View

class DialogDismissClickListener(
    val owner: SplashFragment2,
    dialog: AlertDialog
) : View.OnClickListener {

    val dialog: Dialog = dialog

    override fun onClick(v: View) {
        val callback = owner.listener
        callback?.onTryForFreeClicked()
        dialog.dismiss()
    }
}
