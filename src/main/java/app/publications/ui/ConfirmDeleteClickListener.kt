/*
 * On click, asks for confirmation before deleting the selected library items. It shows a themed
 * dialog whose Yes button runs a SelectionActionListener built from the value 1 and the view
 * model, and whose No button uses CancelClickListener.
 */
package app.publications.ui

import android.view.View
import androidx.appcompat.app.AlertDialog
import com.nacion2.xalokpaper2.R
import com.evsanor.android.oem.publications.view.ToolbarActionsView
import app.ui2.SelectionActionListener
import app.issues.LibraryViewModel

internal class ConfirmDeleteClickListener(
    private val toolbarActions: ToolbarActionsView,
    private val model: LibraryViewModel,
) : View.OnClickListener {
    /**
     * The clicked view is ignored, and the dialog takes its context from the toolbar.
     */
    override fun onClick(view: View?) {
        val builder = AlertDialog.Builder(
            toolbarActions.context,
            R.style.Theme_App_Info_Dialog_Alert,
        )
        builder.setTitle(R.string.confirmation)
        builder.setMessage(R.string.dlg_confirm_delete_my_library_selected_items)
        builder.setPositiveButton(R.string.btn_yes, SelectionActionListener(1, model))
        builder.setNegativeButton(R.string.btn_no, CancelClickListener())
        builder.show()
    }
}
