package app.dialogs

import android.app.Activity
import android.app.AlertDialog

/** Confirmation dialogs of the payment screens. */
object DialogHelper {

    /** Asks the user to confirm [message]: OK runs [onConfirm], Cancel only closes the dialog. */
    @JvmStatic
    fun show(activity: Activity, message: String?, onConfirm: () -> Unit) {
        AlertDialog.Builder(activity)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, DialogClickAdapter(onConfirm))
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }
}
