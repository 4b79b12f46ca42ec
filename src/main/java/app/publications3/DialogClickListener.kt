package app.publications3

import android.content.DialogInterface

/**
 * The OK of the publications list's "content not found" dialog: the dialog closes and the screen
 * is left, as nothing it was opened for can be shown.
 */
class DialogClickListener(private val fragment: PublicationsListFragment) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        fragment.activity?.onBackPressed()
    }
}
