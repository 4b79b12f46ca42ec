/*
 * On any click, opens a PersonalizationDialog built from the anchor view's context rather than the
 * clicked view's.
 */
package app.flow

import android.view.View
import dialogs.PersonalizationDialog

class ContextDialogListener(
    val anchor: View
) : View.OnClickListener {

    override fun onClick(view: View?) {
        val context = anchor.context
        PersonalizationDialog(context).show()
    }
}
