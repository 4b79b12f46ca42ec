package app.publications.ui

import android.content.DialogInterface

/** A dialog's No button: closes the dialog, nothing else happens. */
class CancelClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
