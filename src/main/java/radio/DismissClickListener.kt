/*
 * Dialog button listener that dismisses the dialog first and then finishes the radio fragment.
 */
package radio

import android.content.DialogInterface

class DismissClickListener(private val host: RadioFragment) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        host.finish()
    }
}
