/*
 * Cancel listener that dismisses whichever dialog was cancelled.
 */
package app.bundles.payment

import android.content.DialogInterface

class DismissOnCancelListener : DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface) = dialog.dismiss()
}
