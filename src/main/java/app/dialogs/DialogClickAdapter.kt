package app.dialogs

import android.content.DialogInterface

/** A dialog button that runs [action] when pressed. */
class DialogClickAdapter(private val action: () -> Unit) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) = action()
}
