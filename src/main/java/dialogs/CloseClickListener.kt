package dialogs

import android.content.DialogInterface
import app.web.BaseFragment

/** A dialog's close button over a screen (kind 1): the dialog and then the screen are closed. */
class CloseClickListener(private val fragment: BaseFragment, private val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        if (kind == 1) {
            fragment.finish()
        }
    }
}
