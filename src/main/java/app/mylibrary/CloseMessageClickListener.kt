/*
 * Dialog button handler: runs the close callback first, then dismisses the dialog, whichever
 * button was pressed.
 */
package app.mylibrary

import android.content.DialogInterface

class CloseMessageClickListener(private val onClose: Function0<Unit>) : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, which: Int) {
        onClose()
        dialogInterface.dismiss()
    }
}
