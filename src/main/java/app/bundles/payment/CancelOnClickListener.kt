package app.bundles.payment

import android.content.DialogInterface

/** Cancels the dialog (its cancel listener runs). */
class CancelOnClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) = dialog.cancel()
}
